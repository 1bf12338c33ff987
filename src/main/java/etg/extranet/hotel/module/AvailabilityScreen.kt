/*
 * Exposes the availability UI as a navigation destination that takes no arguments.
 */
package etg.extranet.hotel.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.hotel.ui.AvailabilityScreen

class AvailabilityScreen : ExtranetNoArgsNavigationComponent() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // Resolves to the imported ui composable rather than this class; the controller is unused.
        AvailabilityScreen()
    }
}
