/*
 * Builds the Koin module for the hotels screen, registering analytics, both screens and the hotels
 * flow use case as singletons, plus the hotels view model.
 */
package etg.extranet.hotel.module

import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.hotel.analytics.HotelAnalytics
import etg.extranet.hotel.usecase.GetHotelsFlowUsecase
import etg.extranet.hotel.viewmodel.HotelsViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

fun HotelsScreenModule(customization: AvailabilityCustomization): Module = module {
    singleOf(::HotelAnalytics)
    singleOf(::HotelsScreen)
    singleOf(::AvailabilityScreen)
    singleOf(::GetHotelsFlowUsecase)

    viewModelOf(::HotelsViewModel)

    // Registers the caller's customization as a singleton so it can be injected.
    single { customization }
}
