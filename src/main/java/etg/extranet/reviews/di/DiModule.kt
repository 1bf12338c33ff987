/*
 * Registers the reviews feature with Koin: screens, use case, mapper and analytics as shared
 * singletons, the view model per owner, and the hotels-to-reviews navigation action built on the
 * shared use case.
 */
package etg.extranet.reviews.di

import etg.extranet.hotel.module.navigation.HotelsToReviewsAction
import etg.extranet.reviews.analytics.ReviewsAnalytics
import etg.extranet.reviews.mappers.ReviewResponseToRenderModelMapper
import etg.extranet.reviews.module.HotelReviewScreen
import etg.extranet.reviews.module.ReviewsScreen
import etg.extranet.reviews.usecase.HotelToReviewsUseCase
import etg.extranet.reviews.viewmodel.HotelReviewViewModel
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val ReviewsScreenModule = module {
    singleOf(::ReviewsScreen)
    singleOf(::HotelToReviewsUseCase)
    singleOf(::HotelReviewScreen)
    singleOf(::ReviewResponseToRenderModelMapper)
    singleOf(::ReviewsAnalytics)
    // viewModelOf gives each view model owner its own instance instead of one app-wide object.
    viewModelOf(::HotelReviewViewModel)
    // get resolves the HotelToReviewsUseCase singleton registered above, so this action shares
    // that one instance.
    single { HotelsToReviewsAction(get<HotelToReviewsUseCase>()) }
}
