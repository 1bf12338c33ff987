/*
 * Hotel list screen passing each selected hotel to its injected navigation use case.
 */
package etg.extranet.hotel.module.navigation

import etg.extranet.hotel.usecase.BaseHotelNavUseCase

@Suppress("PropertyName")
class HotelsToRoomsAndRatesAction(
    hotelNavigationUseCase: BaseHotelNavUseCase
) : HotelsToNavigateAction(hotelNavigationUseCase)
