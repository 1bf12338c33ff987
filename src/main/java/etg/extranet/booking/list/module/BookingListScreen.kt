/*
 * No-argument navigation entry that shows the booking list composable and passes the controller
 * through to it.
 */
package etg.extranet.booking.list.module

import androidx.compose.runtime.Composable
import etg.extranet.booking.list.ui.BookingListScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent

/**
 * Booking List screen
 */
class BookingListScreen : ExtranetNoArgsNavigationComponent() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // This resolves to the imported ui composable, because this class's constructor takes no
        // arguments.
        BookingListScreen(controller)
    }
}
