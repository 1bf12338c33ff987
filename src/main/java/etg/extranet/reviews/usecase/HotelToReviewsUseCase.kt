/*
 * Navigation use case that applies to hotels in every list mode and is titled with the reviews
 * string. When invoked for a hotel, it opens the reviews screen and passes that hotel's navigation
 * info on as the screen's parameter.
 */
package etg.extranet.reviews.usecase

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.hotel.R
import etg.extranet.hotel.model.HotelListMode
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.hotel.usecase.BaseHotelNavUseCase
import etg.extranet.reviews.module.HotelReviewScreen

class HotelToReviewsUseCase : BaseHotelNavUseCase() {

    override val hotelListMode: HotelListMode = HotelListMode.ALL
    override val screenName: Int
        get() = R.string.reviews
    override fun invoke(hotelInfo: HotelNavigationInfo, controller: ComponentNavController) {
        controller.navigateTo(HotelReviewScreen::class, hotelInfo)
    }
}
