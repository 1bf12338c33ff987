package etg.extranet.hotel.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.core.presentation.navigation.popUpTo
import etg.extranet.hotel.categories.model.HotelCategoriesParameters
import etg.extranet.hotel.categories.module.HotelCategoriesScreen

/**
 * This screen by default opens categories screen
 *
 */

internal class HotelsScreen : ExtranetNoArgsNavigationComponent() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        // Only the hotel id from the selection is used; the other three arguments are ignored.
        etg.extranet.hotel.ui.HotelsScreen(
            hotelSelected = { _, hotelId, _, _ ->
                controller.navigateTo(
                    HotelCategoriesScreen::class,
                    HotelCategoriesParameters(
                        hotelId = hotelId
                    )
                ) {
                    // Drops any existing categories screen, including itself, so selecting hotels
                    // repeatedly leaves a single categories screen on the back stack. Named, so that
                    // this picks the class-path helper, not NavOptionsBuilder's own popUpTo(KClass),
                    // which takes the class for a serializable route.
                    popUpTo(screen = HotelCategoriesScreen::class) { inclusive = true }
                }
            },
            goBack = controller.original,
            screenName = etg.extranet.hotel.R.string.availability_hotels
        )
    }

}
