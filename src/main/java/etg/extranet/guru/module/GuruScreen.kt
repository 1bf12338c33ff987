/*
 * Navigation destination that takes no arguments; its content is the ui nav host screen.
 */
package etg.extranet.guru.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.guru.ui.GuruNavHostScreen

class GuruScreen: ExtranetNoArgsNavigationComponent() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // The controller given here is not passed on; the nav host is called with no arguments.
        GuruNavHostScreen()
    }
}
