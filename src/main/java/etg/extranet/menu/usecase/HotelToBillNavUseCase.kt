/*
 * Navigation use case that opens the bills screen for a chosen hotel. It gives the base class the
 * screen title resource and asks it to list all hotels.
 */
package etg.extranet.menu.usecase

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.hotel.R
import etg.extranet.hotel.model.HotelListMode
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.hotel.usecase.BaseHotelNavUseCase
import etg.extranet.menu.module.BillsScreen

class HotelToBillNavUseCase : BaseHotelNavUseCase() {
    override val screenName: Int
        get() = R.string.bills

    override val hotelListMode: HotelListMode
        get() = HotelListMode.ALL

    /**
     * The hotel info is passed unchanged to the controller as the BillsScreen argument.
     */
    override operator fun invoke(hotelInfo: HotelNavigationInfo, controller: ComponentNavController) {
        controller.navigateTo(BillsScreen::class, hotelInfo)
    }
}
