/*
 * Navigation component with no arguments that shows the login entry UI and hands it the navigation
 * controller.
 */
package etg.extranet.login.module

import androidx.compose.runtime.Composable

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.login.ui.LoginEntryScreen

class LoginEntryScreen: ExtranetNoArgsNavigationComponent() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // Calls the imported ui composable of the same name, not this class.
        LoginEntryScreen(controller = controller)
    }
}
