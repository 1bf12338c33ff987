/*
 * Adapts the menu's entry destination to the navigation host's signature by rendering
 * MenuEntryPoint with the shared menu navigation controller.
 */
package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import etg.extranet.core.presentation.navigation.ComponentNavController

internal class MenuEntryPointRoute(
    private val menuNavController: ComponentNavController,
) {

    /**
     * Only the controller is passed on; the scope and entry are not.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        MenuEntryPoint(componentNavController = menuNavController)
}
