/*
 * Hotel list screen; the injected use case decides where a selected hotel leads.
 */
package etg.extranet.hotel.module.navigation

import etg.extranet.hotel.usecase.BaseHotelNavUseCase

@Suppress("PropertyName")
class HotelsToReviewsAction(
    hotelNavigationUseCase: BaseHotelNavUseCase
) : HotelsToNavigateAction(hotelNavigationUseCase)
