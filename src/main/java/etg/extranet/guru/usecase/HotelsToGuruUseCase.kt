/*
 * Navigation use case for the hotel list in Guru mode: picking a hotel opens the Guru controller
 * screen, and the list screen is titled with the Guru string resource.
 */
package etg.extranet.guru.usecase

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.guru.module.GuruControllerScreen
import etg.extranet.hotel.R
import etg.extranet.hotel.model.HotelListMode
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.hotel.usecase.BaseHotelNavUseCase

class HotelsToGuruUseCase : BaseHotelNavUseCase() {
    override val hotelListMode: HotelListMode = HotelListMode.GURU

    override val screenName: Int
        get() = R.string.guru_title

    override operator fun invoke(hotelInfo: HotelNavigationInfo, controller: ComponentNavController) {
        // The hotel navigation info is passed along as the argument for the Guru screen.
        controller.navigateTo(GuruControllerScreen::class, hotelInfo)
    }
}
