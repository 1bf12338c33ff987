/*
 * Hosts the Guru navigation graph, where each Guru screen class is registered as a route on one
 * shared component nav controller. A string start route forwards straight to the hotels-to-Guru
 * action, and screens enter and leave by sliding horizontally.
 */
package etg.extranet.guru.ui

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
import etg.extranet.guru.module.GuruControllerScreen
import etg.extranet.guru.module.GuruLandingScreen
import etg.extranet.guru.module.GuruQuickSetupScreen
import etg.extranet.guru.module.GuruSettingsScreen
import etg.extranet.hotel.module.navigation.HotelsToGuruAction

@Composable
fun GuruNavHostScreen() {
    // The NavHost, every injected route and the entry redirect all share this one controller.
    val controller = rememberComponentNavController()
    NavHost(
        modifier = Modifier.fillMaxSize(),
        navController = controller.original,
        startDestination = "guru_entry_point",
        builder = {
            controller.injectRoute(HotelsToGuruAction::class, this)
            controller.injectRoute(GuruLandingScreen::class, this)
            controller.injectRoute(GuruControllerScreen::class, this)
            controller.injectRoute(GuruQuickSetupScreen::class, this)
            controller.injectRoute(GuruSettingsScreen::class, this)
            // Entry point immediately redirects and removes itself from the back stack
            composable("guru_entry_point") {
                controller.cruiseTo(HotelsToGuruAction::class) {
                    popUpTo(controller.original.graph.findStartDestination().id) {
                        inclusive = true
                    }
                    // This keeps a second copy of the target off the stack if it is already on
                    // top.
                    launchSingleTop = true
                }
            }
        },
        enterTransition = { slideIn(initialOffset = { IntOffset(it.width, 0) }) },
        exitTransition = { slideOut(targetOffset = { IntOffset(it.width, 0) }) })
}
