/*
 * Contract for hotel navigation use cases: each subclass supplies a screen name as an Int, a hotel
 * list mode, and an invoke that navigates with hotel info through a ComponentNavController.
 */
package etg.extranet.hotel.usecase

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.hotel.model.HotelListMode
import etg.extranet.hotel.module.navigation.HotelNavigationInfo

abstract class BaseHotelNavUseCase {
    abstract val screenName: Int
    abstract val hotelListMode: HotelListMode

    abstract operator fun invoke(hotelInfo: HotelNavigationInfo, controller: ComponentNavController)
}
