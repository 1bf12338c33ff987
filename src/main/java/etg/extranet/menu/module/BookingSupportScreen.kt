/*
 * Exposes the support screen as a navigation component without arguments. Content renders the
 * shared SupportScreen composable with the controller and a title from the menu's string
 * resources.
 */
package etg.extranet.menu.module

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.menu.R
import unnamed.SupportScreen

class BookingSupportScreen : ExtranetNoArgsNavigationComponent() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        // The title is resolved by stringResource during composition, so it uses the resources of
        // the current configuration.
        SupportScreen(
            controller,
            stringResource(id = R.string.menu_support_screen_title)
        )
    }
}
