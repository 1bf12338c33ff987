/*
 * Wraps the menu UI as a navigation component without arguments. Content calls the MenuScreen
 * composable from etg.extranet.menu.ui, not this class, and passes it nothing.
 */
package etg.extranet.menu.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.menu.ui.MenuScreen

class MenuScreen : ExtranetNoArgsNavigationComponent() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        MenuScreen()
    }
}
