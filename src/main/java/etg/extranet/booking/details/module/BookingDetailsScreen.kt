/*
 * Plugs booking details into navigation, typed by BookingDetailsParameters. Content passes the
 * controller to the imported ui composable, which the call resolves to because explicit imports
 * outrank same-package names.
 */
package etg.extranet.booking.details.module

import androidx.compose.runtime.Composable
import etg.extranet.booking.details.model.BookingDetailsParameters
import etg.extranet.booking.details.ui.BookingDetailsScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent

class BookingDetailsScreen : ExtranetNavigationComponent<BookingDetailsParameters>() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        BookingDetailsScreen(controller)
    }
}
