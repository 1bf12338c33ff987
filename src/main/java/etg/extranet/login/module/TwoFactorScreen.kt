/*
 * Navigation component typed by TwoFactorArgs that shows the two-factor UI, passing it only the
 * controller and not the args.
 */
package etg.extranet.login.module

import androidx.compose.runtime.Composable

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent
import etg.extranet.login.model.TwoFactorArgs
import etg.extranet.login.ui.TwoFactorScreen

class TwoFactorScreen : ExtranetNavigationComponent<TwoFactorArgs>() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // Calls the imported ui composable of the same name.
        TwoFactorScreen(controller = controller)
    }
}
