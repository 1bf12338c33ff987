package etg.extranet.menu.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.reviews.module.ReviewsScreen

internal class ReviewsRoute(
    private val menuNavController: ComponentNavController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The options lambda is remembered per controller, so recomposition passes the same
        // instance to cruiseTo.
        val cruiseTo: NavOptionsBuilder.() -> Unit = remember(menuNavController) {
            {
                // popUpTo the start destination removes entries stacked above it and leaves the
                // start destination in place.
                popUpTo(menuNavController.original.graph.findStartDestination().id)
            }
        }

        // Navigates once when the destination enters composition: the route stays composed while
        // it leaves, and navigating again on each recomposition would never let it go.
        LaunchedEffect(Unit) {
            menuNavController.cruiseTo(ReviewsScreen::class, cruiseTo)
        }
    }
}
