/*
 * Builds a navigation host that starts on the HotelsScreen destination and can move to the
 * HotelCategoriesScreen, CalendarScreen and AvailabilityEditScreen destinations, each registered
 * through the component nav controller. Screens enter by sliding in from one full width to the
 * right and leave by sliding out the same distance to the right.
 */
package etg.extranet.hotel.ui

import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.compose.NavHost
import etg.extranet.availability.module.AvailabilityEditScreen
import etg.extranet.calendar.module.CalendarScreen
import etg.extranet.core.presentation.navigation.path
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.hotel.categories.module.HotelCategoriesScreen
import etg.extranet.hotel.module.HotelsScreen
import etg.extranet.uikit.theme.ExtranetColor

@Composable
internal fun AvailabilityScreen() {
    // NavHost receives controller.original, so the routes injected below and the host share one
    // back stack.
    val controller = rememberComponentNavController()
    NavHost(
        navController = controller.original,
        startDestination = path<HotelsScreen>(),
        modifier = Modifier
            .background(ExtranetColor.white)
            .systemBarsPadding(),
        enterTransition = { slideIn(initialOffset = { IntOffset(it.width, 0) }) },
        exitTransition = { slideOut(targetOffset = { IntOffset(it.width, 0) }) },
    ) {
        // NavHost needs its start destination in the graph, so HotelsScreen has to stay among
        // these injected routes.
        with(controller) {
            injectRoute(HotelsScreen::class, this@NavHost)
            injectRoute(HotelCategoriesScreen::class, this@NavHost)
            injectRoute(CalendarScreen::class, this@NavHost)
            injectRoute(AvailabilityEditScreen::class, this@NavHost)
        }
    }
}
