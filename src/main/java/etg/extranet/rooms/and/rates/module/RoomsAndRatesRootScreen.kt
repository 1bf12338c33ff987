/*
 * Navigation entry for the rooms-and-rates root screen that takes no arguments; its Content draws
 * the UI-layer root screen without passing the navigation controller along.
 */
package etg.extranet.rooms.and.rates.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent

internal class RoomsAndRatesRootScreen : ExtranetNoArgsNavigationComponent() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        etg.extranet.rooms.and.rates.ui.RoomsAndRatesRootScreen()
    }
}
