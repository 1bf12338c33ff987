/*
 * Registers the bills screen as a navigation component typed with HotelNavigationInfo. Content
 * forwards only the controller to the same-named BillsScreen composable from the bills UI package.
 */
package etg.extranet.menu.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.menu.ui.bills.BillsScreen

class BillsScreen : ExtranetNavigationComponent<HotelNavigationInfo>() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        BillsScreen(controller)
    }
}
