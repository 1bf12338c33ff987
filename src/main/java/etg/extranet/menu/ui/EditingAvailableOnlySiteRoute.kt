/*
 * Renders the menu destination that tells the user editing is only available on the site, using
 * the hotel menu string as its title.
 */
package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.menu.R

internal class EditingAvailableOnlySiteRoute(
    private val menuNavController: ComponentNavController,
) {

    /**
     * The title comes from stringResource, which works only inside composition, so it is resolved
     * here rather than in the constructor.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        EditingAvailableOnlyOnSiteScreen(
            navController = menuNavController,
            title = stringResource(
                id = R.string.menu_hotel,
            ),
        )
}
