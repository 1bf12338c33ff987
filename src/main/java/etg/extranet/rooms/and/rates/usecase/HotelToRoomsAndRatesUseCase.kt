/*
 * Navigation step that opens the rooms-and-rates screen for a hotel. It lists hotels in ALL mode
 * and passes the hotel's navigation info on unchanged.
 */
package etg.extranet.rooms.and.rates.usecase

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.hotel.R
import etg.extranet.hotel.model.HotelListMode
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.hotel.usecase.BaseHotelNavUseCase
import etg.extranet.rooms.and.rates.module.RoomsAndRatesScreen

class HotelToRoomsAndRatesUseCase : BaseHotelNavUseCase() {
    override val hotelListMode = HotelListMode.ALL

    /**
     * This returns a string resource id, not resolved text.
     */
    override val screenName: Int
        get() = R.string.rooms_and_hotels

    override fun invoke(
        hotelInfo: HotelNavigationInfo,
        controller: ComponentNavController,
    ) {
        // The target screen is named by its class, and hotelInfo is handed to it as the navigation
        // argument.
        controller.navigateTo(RoomsAndRatesScreen::class, hotelInfo)
    }
}
