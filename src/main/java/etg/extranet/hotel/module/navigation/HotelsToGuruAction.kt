/*
 * Same hotel list flow, with the use case supplied by the caller.
 */
package etg.extranet.hotel.module.navigation

import etg.extranet.hotel.usecase.BaseHotelNavUseCase

@Suppress("PropertyName")
class HotelsToGuruAction(
    hotelNavigationUseCase: BaseHotelNavUseCase
) : HotelsToNavigateAction(hotelNavigationUseCase)
