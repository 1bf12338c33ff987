/*
 * Binds a menu destination to ProfileScreen and gives it the menu navigation controller so the
 * profile can navigate within the menu graph.
 */
package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import etg.extranet.core.presentation.navigation.ComponentNavController

internal class ProfileRoute(
    private val menuNavController: ComponentNavController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        ProfileScreen(navController = menuNavController)
}
