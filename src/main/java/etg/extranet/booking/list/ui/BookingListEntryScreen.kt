/*
 * Hosts the bookings section's own navigation graph, which starts at the bookings list and also
 * holds the details, chat and support screens. It also takes booking-details deeplinks from the
 * app-wide processor and opens the details screen inside that graph.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import etg.extranet.appdeeplinks.AppDeeplink
import etg.extranet.appdeeplinks.booking.details.BookingDetails
import etg.extranet.booking.details.model.BookingDetailsParameters
import etg.extranet.booking.details.module.BookingDetailsScreen
import etg.extranet.booking.list.module.BookingListScreen
import etg.extranet.chat.module.BookingChatScreen
import etg.extranet.core.presentation.navigation.path
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.deeplinking.DeeplinkProcessor
import etg.extranet.deeplinking.compose.rememberDeeplinkProcessing
import etg.extranet.menu.module.BookingSupportScreen
import etg.extranet.uikit.theme.ExtranetColor
import org.koin.compose.koinInject

/**
 * Bookings list entry screen with integrated support for internal screen navigation and global
 * deeplink handling.
 */
@Composable
fun BookingListEntryScreen() {
    // The component controller wraps a navigation controller: its original goes to NavHost, while
    // the wrapper registers routes and does typed navigation below.
    val internalNavController = rememberComponentNavController()
    NavHost(
        navController = internalNavController.original,
        startDestination = path<BookingListScreen>(),
        modifier = Modifier
            .background(ExtranetColor.white)
            .systemBarsPadding()
    ) {
        // Only screens registered here can be reached through this controller, including the
        // details screen that the deeplink consumer opens.
        internalNavController.injectRoute(BookingListScreen::class, this)
        internalNavController.injectRoute(BookingDetailsScreen::class, this)
        internalNavController.injectRoute(BookingChatScreen::class, this)
        internalNavController.injectRoute(BookingSupportScreen::class, this)
    }

    val deeplinkProcessor = koinInject<DeeplinkProcessor>()
    // Deeplinks that match the booking-details pattern reach the consumer as parsed BookingDetails
    // values carrying the hotel and booking ids.
    rememberDeeplinkProcessing(deeplinkProcessor, AppDeeplink.bookingDetails) {
        consumer { bookingDetails: BookingDetails ->
            internalNavController.navigateTo(
                BookingDetailsScreen::class,
                BookingDetailsParameters(bookingDetails.hotelId, bookingDetails.bookingId)
            ) {
                // Popping up to the list leaves only the list under details, so back from a
                // deeplinked booking returns to the list instead of stacking screens.
                popUpTo(path<BookingListScreen>())
            }
        }
    }
}
