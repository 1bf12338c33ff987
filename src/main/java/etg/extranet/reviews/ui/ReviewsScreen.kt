/*
 * Hosts the reviews section's own navigation graph, filling the screen, with screens sliding in
 * from and out to the right edge. The component controller adds routes for the hotels-to-reviews
 * action and the hotel review screen. A string entry route is the start destination, and it
 * forwards at once into the hotels flow.
 */
package etg.extranet.reviews.ui

import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.hotel.module.navigation.HotelsToReviewsAction
import etg.extranet.reviews.module.HotelReviewScreen

@Composable
fun ReviewsScreen() {
    val componentNavController = rememberComponentNavController()

    NavHost(
        navController = componentNavController.original,
        startDestination = "reviews_entry_point",
        modifier = Modifier.fillMaxSize(),
        enterTransition = { slideIn(initialOffset = { IntOffset(it.width, 0) }) },
        exitTransition = { slideOut(targetOffset = { IntOffset(it.width, 0) }) }
    ) {
        // Both routes join the graph built in this lambda before the entry route's content first
        // runs and navigates.
        componentNavController.injectRoute(HotelsToReviewsAction::class, this@NavHost)
        componentNavController.injectRoute(HotelReviewScreen::class, this@NavHost)
        // The entry point immediately redirects to the hotels flow and removes itself from the back stack.
        composable(route = "reviews_entry_point") {
            componentNavController.cruiseTo(HotelsToReviewsAction::class) {
                val homeDestination = componentNavController.original.graph.findStartDestination()
                popUpTo(homeDestination.id) {
                    inclusive = true
                }
                // With launchSingleTop, a second copy of the destination is not added when it is
                // already on top of the back stack.
                launchSingleTop = true
            }
        }
    }
}
