package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.hotel.module.navigation.HotelsToBillsAction

internal class HotelsToBillsRoute(
    private val menuNavController: ComponentNavController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // remember keyed on the controller reuses the same options lambda on recomposition and
        // rebuilds it only when the controller changes.
        val cruiseTo: NavOptionsBuilder.() -> Unit = remember(menuNavController) {
            {
                // Clears everything above the start destination and keeps the start destination
                // itself, since inclusive is left false.
                popUpTo(menuNavController.original.graph.findStartDestination().id)
            }
        }

        // Navigates once when the destination enters composition: the route stays composed while
        // it leaves, and navigating again on each recomposition would never let it go.
        LaunchedEffect(Unit) {
            menuNavController.cruiseTo(HotelsToBillsAction::class, cruiseTo)
        }
    }
}
