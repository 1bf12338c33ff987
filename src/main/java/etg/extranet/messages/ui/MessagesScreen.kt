/*
 * Hosts the messages section as its own navigation graph, starting on the Messages list with
 * BookingChatScreen registered beside it. It also opens a booking chat when a booking-chat
 * deeplink reaches the injected processor. One remembered component controller feeds both the
 * NavHost (through its underlying controller) and the deeplink consumer, so deeplink navigation
 * lands in the same back stack the user sees.
 */
package etg.extranet.messages.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost

import etg.extranet.appdeeplinks.AppDeeplink
import etg.extranet.appdeeplinks.booking.chat.BookingChat
import etg.extranet.chat.model.ChatParameters
import etg.extranet.chat.module.BookingChatScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.path
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.deeplinking.compose.rememberDeeplinkProcessing
import etg.extranet.messages.module.Messages
import etg.extranet.uikit.theme.ExtranetColor

import org.koin.compose.koinInject

@Composable
public fun MessagesScreen() {
    val controller: ComponentNavController = rememberComponentNavController()
    // Entering screens start one full width to the right; with a width of 1080 they slide from
    // x=1080 to 0. Remembering keeps the same lambda across recompositions.
    val enterSlideRight: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
        remember { { slideIn(initialOffset = { IntOffset(it.width, 0) }) } }
    // Leaving screens slide out to the right by their full width, so both directions move along
    // that edge.
    val exitSlideRight: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
        remember { { slideOut(targetOffset = { IntOffset(it.width, 0) }) } }
    // Keyed on the controller, so a new builder, and a fresh registration of routes, happens only
    // when a different controller is produced.
    val graphBuilder: NavGraphBuilder.() -> Unit = remember(controller) {
        {
            controller.injectRoute(Messages::class, this)
            controller.injectRoute(BookingChatScreen::class, this)
        }
    }
    NavHost(
        navController = controller.original,
        startDestination = Messages::class.path(),
        modifier = Modifier
            .background(ExtranetColor.white)
            .systemBarsPadding(),
        enterTransition = enterSlideRight,
        exitTransition = exitSlideRight,
        builder = graphBuilder,
    )
    val processor: DeeplinkProcessor = koinInject()
    // Opens the booking chat on top of the messages list when a booking chat deeplink arrives
    rememberDeeplinkProcessing(processor, AppDeeplink.bookingChat) {
        consumer { bookingChat ->
            controller.navigateTo(
                BookingChatScreen::class,
                ChatParameters(
                    hotelId = bookingChat.hotelId,
                    bookingId = bookingChat.bookingId
                )
            ) {
                // Removes entries above the messages list before the chat is pushed, so Back
                // returns to the list and repeated deeplinks don't pile up chats.
                popUpTo(Messages::class.path())
            }
        }
    }
}
