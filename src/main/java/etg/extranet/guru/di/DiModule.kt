/*
 * Builds a Koin module that registers the Guru feature's repository, screens, use cases, mappers
 * and view models, capturing the caller's GuruCustomization and UserAppBrand for the definitions
 * that need them. Most classes are singletons created from constructor references, a few are
 * factories or view models, and four definitions are written as lambdas so they can pass captured
 * arguments or name the type to resolve.
 */
package etg.extranet.guru.di

import etg.extranet.guru.analytics.GuruAnalytics
import etg.extranet.guru.mappers.GuruChipBenefitMapper
import etg.extranet.guru.module.GuruControllerScreen
import etg.extranet.guru.module.GuruCustomization
import etg.extranet.guru.module.GuruLandingScreen
import etg.extranet.guru.module.GuruQuickSetupScreen
import etg.extranet.guru.module.GuruScreen
import etg.extranet.guru.module.GuruSettingsScreen
import etg.extranet.guru.repository.GuruRepository
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.AddRoomsToGuruUsecase
import etg.extranet.guru.usecase.ChangedGuruLevelsDiscountUsecase
import etg.extranet.guru.usecase.GetGuruSettingsUsecase
import etg.extranet.guru.usecase.GetHotelInfoUsecase
import etg.extranet.guru.usecase.GetLevelCustomizationUsecase
import etg.extranet.guru.usecase.GetQuickGuruSettingsUsecase
import etg.extranet.guru.usecase.GuruChangeLevelsLocaleUsecase
import etg.extranet.guru.usecase.GuruOneTapRegistrationUsecase
import etg.extranet.guru.usecase.HotelsToGuruUseCase
import etg.extranet.guru.usecase.InitGuruSettingsUsecase
import etg.extranet.guru.usecase.OpenAgreementUriUsecase
import etg.extranet.guru.usecase.OpenTermsUriUsecase
import etg.extranet.guru.usecase.RemoveLevelFromGuruUsecase
import etg.extranet.guru.usecase.RemoveRoomFromGuruUsecase
import etg.extranet.guru.usecase.SaveGuruLevelUsecase
import etg.extranet.guru.usecase.UpdateGuruRemote
import etg.extranet.guru.usecase.UpdateLocaleHotelGuruState
import etg.extranet.guru.utils.GuruDiscountValidator
import etg.extranet.guru.viewmodel.GuruControllerViewModel
import etg.extranet.guru.viewmodel.GuruCustomizationLevelViewModel
import etg.extranet.guru.viewmodel.GuruLandingViewModel
import etg.extranet.guru.viewmodel.GuruQuickSetupViewModel
import etg.extranet.guru.viewmodel.GuruSettingsViewModel
import etg.extranet.hotel.module.navigation.HotelsToGuruAction
import etg.extranet.user.scope.model.UserAppBrand
import etg.extranet.user.usecase.GetRoomAreaUsecase
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import ru.velbetor.language.LanguageManager

/**
 * Constructor references given to singleOf, factoryOf and viewModelOf get every parameter from the
 * container, so each parameter type must be registered in this or another loaded module.
 */
fun GuruScreenModule(guruCustomization: GuruCustomization, userAppBrand: UserAppBrand): Module = module {
    // singleOf keeps one instance per Koin container, so every consumer of the repository or its
    // holder sees the same shared state.
    singleOf(::GuruRepository)
    singleOf(::GuruRepositoryHolder)
    singleOf(::GuruScreen)
    singleOf(::GuruQuickSetupScreen)
    singleOf(::HotelsToGuruUseCase)
    singleOf(::GuruOneTapRegistrationUsecase)
    singleOf(::GuruLandingScreen)

    singleOf(::GuruControllerScreen)

    singleOf(::GuruSettingsScreen)
    singleOf(::GetQuickGuruSettingsUsecase)
    singleOf(::GetHotelInfoUsecase)
    singleOf(::InitGuruSettingsUsecase)
    singleOf(::GetGuruSettingsUsecase)
    singleOf(::UpdateGuruRemote)
    singleOf(::GetRoomAreaUsecase)
    singleOf(::AddRoomsToGuruUsecase)
    singleOf(::RemoveRoomFromGuruUsecase)
    singleOf(::GuruChangeLevelsLocaleUsecase)
    singleOf(::SaveGuruLevelUsecase)
    singleOf(::UpdateLocaleHotelGuruState)
    singleOf(::GetLevelCustomizationUsecase)
    singleOf(::RemoveLevelFromGuruUsecase)

    singleOf(::GuruAnalytics)

    // LanguageManager is looked up in the container, while guruCustomization is the captured
    // module argument.
    single {
        OpenAgreementUriUsecase(
            languageManager = get<LanguageManager>(),
            guruCustomization = guruCustomization
        )
    }

    single {
        OpenTermsUriUsecase(guruCustomization = guruCustomization)
    }

    // factoryOf builds a new instance on every lookup, so no state in these objects is shared
    // between consumers.
    factoryOf(::GuruChipBenefitMapper)
    factoryOf(::GuruDiscountValidator)
    factoryOf(::ChangedGuruLevelsDiscountUsecase)

    // The action receives the singleton HotelsToGuruUseCase registered above.
    single {
        HotelsToGuruAction(get<HotelsToGuruUseCase>())
    }

    // viewModelOf scopes each instance to its Android ViewModel owner rather than to the
    // container.
    viewModelOf(::GuruControllerViewModel)
    viewModelOf(::GuruCustomizationLevelViewModel)
    viewModelOf(::GuruSettingsViewModel)
    viewModelOf(::GuruQuickSetupViewModel)
    // Built by hand because guruCustomization and userAppBrand come from the module arguments
    // instead of get().
    viewModel { GuruLandingViewModel(get<GuruRepositoryHolder>(), guruCustomization, get<GuruAnalytics>(), userAppBrand) }
}
