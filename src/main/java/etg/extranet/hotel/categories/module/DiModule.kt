/*
 * Builds a new Koin module on each call, registering the categories analytics and screen component
 * as singletons plus the view model, with constructor arguments resolved from the graph.
 */
package etg.extranet.hotel.categories.module

import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.hotel.categories.analytics.CategoryAnalytics
import etg.extranet.hotel.categories.viewmodel.HotelCategoriesViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun HotelsCategoriesScreenModule(customization: AvailabilityCustomization) = module {
    singleOf(::CategoryAnalytics)
    singleOf(::HotelCategoriesScreen)
    viewModelOf(::HotelCategoriesViewModel)
    // Registers the caller's customization so injected classes can request it.
    single { customization }
}
