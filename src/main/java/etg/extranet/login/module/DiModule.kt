/*
 * Builds a Koin module for the login flow in which the four view models are created through Koin's
 * viewModel scope and the screens, analytics wrappers, SMS repository and customization are
 * singletons. AmplitudeAnalytics, ObserveAuthStatusUseCase and ExtractParametersUseCase are
 * resolved but not declared here, so other loaded modules must provide them.
 */
package etg.extranet.login.module

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.login.analytics.LoginAnalytics
import etg.extranet.login.analytics.TwoFactorAnalytics
import etg.extranet.login.sms.SmsIntentRepository
import etg.extranet.login.viewModel.LoginEntryViewModel
import etg.extranet.login.viewModel.LoginViewModel
import etg.extranet.login.viewModel.RestorePasswordViewModel
import etg.extranet.login.viewModel.TwoFactorLoginViewModel
import etg.extranet.network.auth.usecase.ObserveAuthStatusUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each call returns a new module that captures the given customization.
 */
fun LoginScreenModule(
    customization: LoginScreenCustomization
) = module {
    viewModel {
        LoginViewModel(
            analytics = get<LoginAnalytics>(),
        )
    }
    viewModel {
        RestorePasswordViewModel(
            analytics = get<LoginAnalytics>()
        )
    }
    viewModel {
        LoginEntryViewModel(
            observeAuthStatusUseCase = get<ObserveAuthStatusUseCase>()
        )
    }

    viewModel {
        TwoFactorLoginViewModel(
            extractParametersUseCase = get<ExtractParametersUseCase>(),
            twoFactorAnalytics = get<TwoFactorAnalytics>()
        )
    }

    single<LoginScreen> { LoginScreen() }
    single<LoginEntryScreen> { LoginEntryScreen() }
    single<TwoFactorScreen> { TwoFactorScreen() }

    // Created lazily on first lookup, so LoginViewModel and RestorePasswordViewModel get the same
    // LoginAnalytics instance.
    single<LoginAnalytics> { LoginAnalytics(get<AmplitudeAnalytics>()) }
    single<TwoFactorAnalytics> { TwoFactorAnalytics(get<AmplitudeAnalytics>()) }

    single<SmsIntentRepository> {
        SmsIntentRepository()
    }

    // Hands back the captured object instead of building one, so every lookup yields the value
    // passed to LoginScreenModule.
    single<LoginScreenCustomization> {
        customization
    }

}
