/*
 * Wires the hotel review screen into navigation as a component typed by HotelNavigationInfo,
 * handing the navigation controller to the imported composable.
 */
package etg.extranet.reviews.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.reviews.ui.HotelReviewScreen

class HotelReviewScreen : ExtranetNavigationComponent<HotelNavigationInfo>() {

    @Composable
    override fun Content(controller: ComponentNavController) = HotelReviewScreen(controller)
}
