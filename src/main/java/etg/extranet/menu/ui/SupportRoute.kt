/*
 * Renders the menu's support destination as SupportScreen with the menu navigation controller and
 * a title from this module's resources.
 */
package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.menu.R
import unnamed.SupportScreen

internal class SupportRoute(
    private val menuNavController: ComponentNavController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        // stringResource works only inside composition, so the title is read here on each
        // composition.
        SupportScreen(
            navController = menuNavController,
            title = stringResource(R.string.menu_support_screen_title),
        )
    }
}
