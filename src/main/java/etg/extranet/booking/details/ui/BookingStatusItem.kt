/*
 * Draws the booking status card, whose support link navigates to BookingSupportScreen through the
 * controller's cruiseTo. The class form reads the status and incident flag from states when the
 * row composes. The function form takes plain values.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.menu.module.BookingSupportScreen

internal class BookingStatusItem(
    private val controller: ComponentNavController,
    private val statusState: State<Status>,
    private val hasIncidentState: State<Boolean>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The list always adds this row without a check, so a null status throws here when the row
        // composes.
        val status = requireNotNull(bookingContentStatus(statusState))
        val hasIncident = bookingContentHasIncident(hasIncidentState)
        StatusItem(
            status = status,
            hasIncident = hasIncident,
            onSupportNavigate = {
                controller.cruiseTo<BookingSupportScreen>()
            }
        )
    }
}

/**
 * The booking's status card in the screen's list; the incident link opens the booking support
 * screen.
 */
@Composable
internal fun BookingSummaryItem(controller: ComponentNavController, status: Status?, hasIncident: Boolean) {
    StatusItem(
        status = requireNotNull(status),
        hasIncident = hasIncident,
        onSupportNavigate = {
            controller.cruiseTo<BookingSupportScreen>()
        }
    )
}
