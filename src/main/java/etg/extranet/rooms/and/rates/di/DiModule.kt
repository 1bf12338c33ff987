/*
 * Builds a Koin module that registers the rooms-and-rates screens, use case, mapper, analytics and
 * view models. Each `single` is created once per Koin container, on first request, and `viewModel`
 * entries are created per owner. Every `get()` is resolved by parameter type from the modules that
 * are loaded.
 */
package etg.extranet.rooms.and.rates.di

import etg.extranet.hotel.module.navigation.HotelsToRoomsAndRatesAction
import etg.extranet.rooms.and.rates.analytics.RoomsAndRatesAnalytics
import etg.extranet.rooms.and.rates.mappers.RoomsAndRatesResponseToUiMapper
import etg.extranet.rooms.and.rates.module.AddRateScreen
import etg.extranet.rooms.and.rates.module.RoomAndRatesCustomization
import etg.extranet.rooms.and.rates.module.RoomsAndRatesRootScreen
import etg.extranet.rooms.and.rates.module.RoomsAndRatesScreen
import etg.extranet.rooms.and.rates.usecase.HotelToRoomsAndRatesUseCase
import etg.extranet.rooms.and.rates.viewmodel.AddRateViewModel
import etg.extranet.rooms.and.rates.viewmodel.RoomsAndRatesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun RoomsAndRatesModule(customization: RoomAndRatesCustomization) =
    module {
        // Binds the instance passed to this function, so each call yields a module tied to its own
        // customization.
        single { customization }
        single { AddRateScreen() }
        single { RoomsAndRatesScreen() }
        single { RoomsAndRatesRootScreen() }
        single { HotelToRoomsAndRatesUseCase() }
        single { RoomsAndRatesResponseToUiMapper(get()) }
        single { RoomsAndRatesAnalytics(get()) }
        viewModel {
            // Creating this view model fails if any of the five parameter types is not registered.
            RoomsAndRatesViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        viewModel { AddRateViewModel() }
        single {
            // The explicit type argument makes `get()` resolve to the use case registered above.
            HotelsToRoomsAndRatesAction(get<HotelToRoomsAndRatesUseCase>())
        }
    }
