/*
 * Builds a GuruQuickSetupViewModel for Koin. Each of the five dependencies is resolved by type
 * from the given scope, and then all of them are passed to the constructor. Koin's get throws if a
 * type has no definition in the scope, so the ViewModel is only built once every use case and the
 * analytics object can be resolved.
 */
package etg.extranet.guru.di

import androidx.lifecycle.ViewModel
import etg.extranet.guru.analytics.GuruAnalytics
import etg.extranet.guru.usecase.GetQuickGuruSettingsUsecase
import etg.extranet.guru.usecase.GuruChangeLevelsLocaleUsecase
import etg.extranet.guru.usecase.GuruOneTapRegistrationUsecase
import etg.extranet.guru.usecase.OpenTermsUriUsecase
import etg.extranet.guru.viewmodel.GuruQuickSetupViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Function2<Scope, ParametersHolder, ViewModel> is the same type as a Koin definition lambda with
 * a Scope receiver, so an instance can be given where Koin expects one.
 */
class GuruQuickSetupViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder,
    ): ViewModel {
        val getQuickGuruSettingsUseCase = scope.get<GetQuickGuruSettingsUsecase>()
        val guruOneTapRegistrationUsecase = scope.get<GuruOneTapRegistrationUsecase>()
        val guruChangeLevelsLocaleUsecase = scope.get<GuruChangeLevelsLocaleUsecase>()
        val openTermsUriUsecase = scope.get<OpenTermsUriUsecase>()
        val guruAnalytics = scope.get<GuruAnalytics>()

        // The arguments are positional, so their order must follow the order of the
        // GuruQuickSetupViewModel constructor parameters.
        return GuruQuickSetupViewModel(
            getQuickGuruSettingsUseCase,
            guruOneTapRegistrationUsecase,
            guruChangeLevelsLocaleUsecase,
            openTermsUriUsecase,
            guruAnalytics
        )
    }
}
