/*
 * No-argument navigation entry that renders the booking list entry composable; the controller it
 * receives is not handed to that composable.
 */
package etg.extranet.booking.list.module

import androidx.compose.runtime.Composable
import etg.extranet.booking.list.ui.BookingListEntryScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent

/**
 * Entry screen of the booking list
 */
class BookingListEntryScreen : ExtranetNoArgsNavigationComponent() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        BookingListEntryScreen()
    }
}
