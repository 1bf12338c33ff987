/*
 * Registers the menu feature's analytics, screens, mappers, use cases and ViewModels in a Koin
 * module, and binds a caller-supplied customization so it can be injected.
 */
package etg.extranet.menu.di

import etg.extranet.hotel.module.navigation.HotelsToBillsAction
import etg.extranet.menu.analytics.BillAnalytics
import etg.extranet.menu.analytics.MenuAnalytics
import etg.extranet.menu.analytics.ProfileAnalytics
import etg.extranet.menu.analytics.SupportAnalytics
import etg.extranet.menu.mapper.BillsDisplayModelMapper
import etg.extranet.menu.module.BillsScreen
import etg.extranet.menu.module.BookingSupportScreen
import etg.extranet.menu.module.MenuScreen
import etg.extranet.menu.module.MenuScreenCustomization
import etg.extranet.menu.ui.CountryCodeToIconMapper
import etg.extranet.menu.usecase.GetGuruExpUsecase
import etg.extranet.menu.usecase.HotelToBillNavUseCase
import etg.extranet.menu.viewModel.BillsViewModel
import etg.extranet.menu.viewModel.DocumentDownloadViewModel
import etg.extranet.menu.viewModel.LanguageSelectorViewModel
import etg.extranet.menu.viewModel.MenuViewModel
import etg.extranet.menu.viewModel.PhoneScreenViewModel
import etg.extranet.menu.viewModel.ProfileViewModel
import etg.extranet.menu.viewModel.SupportScreenViewModel
import etg.extranet.menu.viewModel.UnitsSelectorViewModel

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Each call builds a new Module that captures the given customization; constructor parameters of
 * the classes below are resolved from loaded Koin definitions.
 */
fun MenuScreenModule(customization: MenuScreenCustomization): Module = module {
    // singleOf keeps one shared instance per Koin application, created on first request.
    singleOf(::ProfileAnalytics)
    singleOf(::MenuAnalytics)
    singleOf(::BillAnalytics)
    singleOf(::MenuScreen)
    singleOf(::BillsScreen)
    singleOf(::HotelToBillNavUseCase)
    singleOf(::BillsDisplayModelMapper)
    singleOf(::CountryCodeToIconMapper)
    singleOf(::SupportAnalytics)
    singleOf(::BookingSupportScreen)
    singleOf(::GetGuruExpUsecase)

    // viewModelOf registers a factory, so each ViewModel owner gets its own instance.
    viewModelOf(::MenuViewModel)
    viewModelOf(::LanguageSelectorViewModel)
    viewModelOf(::PhoneScreenViewModel)
    viewModelOf(::UnitsSelectorViewModel)
    viewModelOf(::ProfileViewModel)
    viewModelOf(::SupportScreenViewModel)
    viewModelOf(::BillsViewModel)
    viewModelOf(::DocumentDownloadViewModel)

    // Exposes the argument as a singleton so classes here can inject MenuScreenCustomization.
    single { customization }
    // The explicit lambda passes the HotelToBillNavUseCase singleton declared above into the
    // action.
    single { HotelsToBillsAction(get<HotelToBillNavUseCase>()) }
}
