package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.guru.module.GuruScreen

internal class GuruRoute(
    private val menuNavController: ComponentNavController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // One options lambda is kept per controller instance; a new controller produces a new
        // lambda.
        val cruiseTo: NavOptionsBuilder.() -> Unit = remember(menuNavController) {
            {
                // Entries above the start destination are popped and the start destination
                // remains, because inclusive stays false.
                popUpTo(menuNavController.original.graph.findStartDestination().id)
            }
        }

        // Navigates once when the destination enters composition: the route stays composed while
        // it leaves, and navigating again on each recomposition would never let it go.
        LaunchedEffect(Unit) {
            menuNavController.cruiseTo(GuruScreen::class, cruiseTo)
        }
    }
}
