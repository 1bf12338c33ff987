/*
 * Navigation destination that takes no arguments; its content passes the navigation controller to
 * the ui composable of the same name, which draws it.
 */
package etg.extranet.guru.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.guru.ui.GuruQuickSetupScreen

class GuruQuickSetupScreen: ExtranetNoArgsNavigationComponent() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // Resolves to the imported ui function, not to this class.
        GuruQuickSetupScreen(controller)
    }
}
