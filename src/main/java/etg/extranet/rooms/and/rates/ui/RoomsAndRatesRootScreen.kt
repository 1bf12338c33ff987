/*
 * Hosts the rooms-and-rates navigation graph. It registers three routes through the component
 * navigation controller. It starts on a string route whose screen at once navigates to the route
 * registered for HotelsToRoomsAndRatesAction. Screens enter by sliding in from a full width to the
 * right and leave by sliding out the same way.
 */
package etg.extranet.rooms.and.rates.ui

import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.hotel.module.navigation.HotelsToRoomsAndRatesAction
import etg.extranet.rooms.and.rates.module.AddRateScreen
import etg.extranet.rooms.and.rates.module.RoomsAndRatesScreen

@Composable
fun RoomsAndRatesRootScreen() {
    // This one controller backs both NavHost's navController and the injectRoute and cruiseTo
    // calls, so the injected routes and the entry-point redirect act on one graph.
    val componentNavController: ComponentNavController = rememberComponentNavController()

    NavHost(
        navController = componentNavController.original,
        startDestination = "rooms_and_hotels_entry_point",
        modifier = Modifier.fillMaxSize(),
        enterTransition = { slideIn(initialOffset = { size -> IntOffset(size.width, 0) }) },
        exitTransition = { slideOut(targetOffset = { size -> IntOffset(size.width, 0) }) },
        builder = {
            componentNavController.injectRoute(HotelsToRoomsAndRatesAction::class, this)
            componentNavController.injectRoute(RoomsAndRatesScreen::class, this)
            componentNavController.injectRoute(AddRateScreen::class, this)

            // Entry point immediately redirects to the rooms and rates flow, removing itself from the back stack
            composable(route = "rooms_and_hotels_entry_point") {
                componentNavController.cruiseTo(HotelsToRoomsAndRatesAction::class) {
                    // The graph's start destination is the entry-point route, so popping up to it
                    // inclusively drops it from the back stack; Back then never lands on the
                    // redirect, which would navigate forward again.
                    popUpTo(componentNavController.original.graph.findStartDestination().id) {
                        inclusive = true
                    }
                    launchSingleTop = true
                }
            }
        },
    )
}
