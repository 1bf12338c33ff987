/*
 * Shows the shared hotel list as a navigation component whose behaviour comes from a
 * BaseHotelNavUseCase. The use case supplies the list mode and title. It receives each selected
 * hotel, packed into HotelNavigationInfo, along with the controller so it can navigate.
 */
package etg.extranet.hotel.module.navigation

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.hotel.usecase.BaseHotelNavUseCase

/**
 * The internal constructor limits subclasses to this module, and the four subclasses shown add
 * nothing beyond the use case they pass in.
 */
@Suppress("PropertyName")
abstract class HotelsToNavigateAction internal constructor(
    private val hotelNavigationUseCase: BaseHotelNavUseCase
) : ExtranetNoArgsNavigationComponent() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        etg.extranet.hotel.ui.HotelsScreen(
            mode = hotelNavigationUseCase.hotelListMode,
            screenName = hotelNavigationUseCase.screenName,
            hotelSelected = { hotelName, hotelId, isSingleHotel, isGuruEnabled ->
                hotelNavigationUseCase.invoke(
                    HotelNavigationInfo(
                        hotelId = hotelId,
                        hotelName = hotelName,
                        isSingleInList = isSingleHotel,
                        isGuruEnabled = isGuruEnabled
                    ),
                    controller
                )
            },
            goBack = controller.original,
            showBackButton = true
        )
    }

}
