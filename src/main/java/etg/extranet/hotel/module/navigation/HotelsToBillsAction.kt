/*
 * Hotel list whose selection is handled by the supplied navigation use case.
 */
package etg.extranet.hotel.module.navigation

import etg.extranet.hotel.usecase.BaseHotelNavUseCase

@Suppress("PropertyName")
class HotelsToBillsAction(
    hotelNavigationUseCase: BaseHotelNavUseCase
) : HotelsToNavigateAction(hotelNavigationUseCase)
