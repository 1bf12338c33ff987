/*
 * Navigation component typed by HotelNavigationInfo for the rooms-and-rates screen; its Content
 * gives the UI-layer RoomsAndRatesScreen only the controller and passes no other value directly.
 */
package etg.extranet.rooms.and.rates.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent
import etg.extranet.hotel.module.navigation.HotelNavigationInfo

internal class RoomsAndRatesScreen : ExtranetNavigationComponent<HotelNavigationInfo>() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        etg.extranet.rooms.and.rates.ui.RoomsAndRatesScreen(controller)
    }
}
