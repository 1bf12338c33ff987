/*
 * Hosts the main screen as a navigation component with no arguments, passing its controller to the
 * ui composable.
 */
package etg.extranet.main.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.main.ui.MainScreen

class MainScreen : ExtranetNoArgsNavigationComponent() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        // This resolves to the imported ui composable, since this class's constructor takes no
        // arguments.
        MainScreen(controller)
    }
}
