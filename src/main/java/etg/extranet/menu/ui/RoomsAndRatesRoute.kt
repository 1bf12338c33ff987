package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.rooms.and.rates.module.RoomsAndRatesRootScreen

internal class RoomsAndRatesRoute(
    private val menuNavController: ComponentNavController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keying remember on the controller keeps one options lambda across recompositions; a
        // different controller instance gets a fresh lambda.
        val cruiseTo: NavOptionsBuilder.() -> Unit = remember(menuNavController) {
            {
                // Pops entries above the graph's start destination, which itself stays because
                // inclusive is not set.
                popUpTo(menuNavController.original.graph.findStartDestination().id)
            }
        }

        // Navigates once when the destination enters composition: the route stays composed while
        // it leaves, and navigating again on each recomposition would never let it go.
        LaunchedEffect(Unit) {
            menuNavController.cruiseTo(RoomsAndRatesRootScreen::class, cruiseTo)
        }
    }
}
