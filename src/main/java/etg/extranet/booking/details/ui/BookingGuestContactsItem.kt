/*
 * Draws the guest contacts row and wires its two actions: the phone action calls the view model's
 * onCallClicked, and the chat action navigates to BookingChatScreen with the view model's hotelId
 * and bookingId. The class form reads the contacts and the unread count from states when the row
 * composes. The function form takes plain values. Both start with a 15 dp gap and require non-null
 * contacts.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.viewmodel.BookingDetailsViewModel
import etg.extranet.chat.model.ChatParameters
import etg.extranet.chat.module.BookingChatScreen
import etg.extranet.core.presentation.navigation.ComponentNavController

internal class BookingGuestContactsItem(
    private val viewModel: BookingDetailsViewModel,
    private val controller: ComponentNavController,
    private val guestContactsState: State<GuestContacts>,
    private val notificationCountState: State<Long>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(15.dp))
        // Throws on null contacts; the list adds this row only when contacts exist and at least
        // one is available.
        val guestContacts = requireNotNull(bookingContentGuestContacts(guestContactsState))
        // Only the contacts are null-checked; the count is passed through as the getter returns
        // it.
        val notificationCount = bookingContentNotificationCount(notificationCountState)
        GuestContactsItem(
            guestContacts = guestContacts,
            notificationCount = notificationCount,
            onPhoneClick = {
                viewModel.onCallClicked()
            },
            onChatClick = {
                controller.navigateTo(
                    BookingChatScreen::class,
                    ChatParameters(viewModel.hotelId, viewModel.bookingId)
                ) {
                    // Pops the back stack to the "chat" route, removing that entry as well, before
                    // the chat screen is pushed.
                    popUpTo("chat") {
                        inclusive = true
                    }
                }
            }
        )
    }
}

/**
 * The guest's contacts in the screen's list: calling asks the view model for the phone number,
 * the chat opens the booking's chat screen.
 */
@Composable
internal fun GuestContactsItem(
    viewModel: BookingDetailsViewModel,
    controller: ComponentNavController,
    guestContacts: GuestContacts?,
    notificationCount: Long
) {
    Spacer(modifier = Modifier.height(15.dp))
    GuestContactsItem(
        guestContacts = requireNotNull(guestContacts),
        notificationCount = notificationCount,
        onPhoneClick = viewModel::onCallClicked,
        onChatClick = {
            controller.navigateTo(
                BookingChatScreen::class,
                ChatParameters(viewModel.hotelId, viewModel.bookingId)
            ) {
                // Same back stack rule as the class form, so both entry points leave the stack in
                // the same shape.
                popUpTo("chat") {
                    inclusive = true
                }
            }
        }
    )
}
