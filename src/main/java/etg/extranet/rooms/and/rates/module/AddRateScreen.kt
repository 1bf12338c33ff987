/*
 * Registers the add-rate screen as a navigation component that takes no arguments, drawing the
 * UI-layer AddRateScreen and handing it the navigation controller.
 */
package etg.extranet.rooms.and.rates.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent

internal class AddRateScreen : ExtranetNoArgsNavigationComponent() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        etg.extranet.rooms.and.rates.ui.AddRateScreen(controller)
    }
}
