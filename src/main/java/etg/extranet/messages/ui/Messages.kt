/*
 * Shows the bookings list screen and opens a booking's chat when a card is tapped. Messages
 * collects bookings, loading flag, error, hotel count and per-booking notification counts from the
 * view model's state flows and recomposes when any of them changes. Each booking goes through
 * Chats, which turns it into plain values for BookingCard and builds the navigation action. Header
 * and Loading are small list items that Messages uses.
 */
package etg.extranet.messages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.chat.model.ChatParameters
import etg.extranet.chat.module.BookingChatScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.messages.R
import etg.extranet.messages.viewmodel.MessagesViewModel
import etg.extranet.network.booking.model.Booking
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.pullrefresh.PullRefreshIndicator
import etg.extranet.uikit.component.pullrefresh.pullRefresh
import etg.extranet.uikit.component.pullrefresh.rememberPullRefreshState
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.format.DateTimeFormatter
import org.koin.androidx.compose.koinViewModel

@Composable
fun Messages(
    controller: ComponentNavController,
    model: MessagesViewModel = koinViewModel()
) {
    val bookings by model.bookings.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val error by model.errorMessage.collectAsState()

    // The formatter is kept across recompositions so it isn't rebuilt for every frame; it gives
    // two-digit day and month, then a four-digit year, separated by dots.
    val formatter = remember {
        DateTimeFormatter.ofPattern("dd.MM.yyyy")
    }

    val hotelsCount by model.hotelsCount.collectAsState()

    val notificationCount by model.notificationCount.collectAsState()

    // A pull gesture calls loadMessages directly.
    val state = rememberPullRefreshState(refreshing = false, onRefresh = model::loadMessages)

    // The Unit key makes onScreenOpened run once when the screen enters composition, not again on
    // recomposition.
    LaunchedEffect(Unit) {
        model.onScreenOpened()
    }

    // The dialog appears only when an error exists and composeText gives non-null text. Confirm
    // reloads before clearing the error; dismiss only clears it.
    error?.composeText()?.let {
        AnswerAlertDialog(
            text = it,
            confirmText = stringResource(R.string.extranet_messages_close),
            onDismissClick = {
                model.onRemoveError()
            },
            buttonText = stringResource(etg.extranet.uikit.R.string.ok),
            onConfirmClick = {
                model.loadMessages()
                model.onRemoveError()
            }
        )
    }

    val lazyListState = rememberLazyListState()
    Box(modifier = Modifier.pullRefresh(state)) {
        LazyColumn(
            modifier = Modifier
                .imePadding()
                .fillMaxSize(),
            state = lazyListState
        ) {
            // The header is a list item, so it scrolls away with the content.
            item {
                Header()
            }

            // Only one state is shown below the header. Loading wins over an empty list, so no
            // empty screen flashes while data is on its way.
            if (isLoading) {
                item {
                    Loading(scope = this)
                }
            } else if (bookings.isEmpty()) {
                item {
                    // The item scope lets the empty state fill the list's viewport.
                    EmptyScreen()
                }
            } else {
                // Each booking becomes one card, in the order the view model gives.
                items(bookings) { booking ->
                    Chats(
                        booking = booking,
                        formatter = formatter,
                        hotelsCount = hotelsCount,
                        notificationCount = notificationCount,
                        controller = controller,
                    )
                }
            }
        }

        PullRefreshIndicator(
            refreshing = false,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

@Composable
private fun Chats(
    booking: Booking,
    formatter: DateTimeFormatter,
    hotelsCount: Int,
    notificationCount: Map<String, Long>,
    controller: ComponentNavController
) {
    val id = booking.id
    val created = booking.createdAt.format(formatter).orEmpty()
    val title = stringResource(R.string.extranet_messages_booking_id_and_created_at, id, created)

    val hotelId = booking.hotel.id
    // The hotel name is shown only when the account has more than one hotel: with hotelsCount 1 it
    // is null, with 3 it is the booking's hotel name.
    val chainName = if (hotelsCount > 1) booking.hotel.name else null
    val adultsCount = booking.adultsCount
    val childrenCount = booking.childrenCount
    // This takes the first adult of the first guest group. If any step is missing, the result is
    // an empty string rather than null.
    val mainGuestName = booking.paxGroups
        .firstOrNull()?.adults?.firstOrNull()?.fullName
        .orEmpty()
    val roomId = booking.roomCategoryName
    val plan = booking.ratePlanName
    val checkIn = booking.checkIn.toLocalDate()
    val checkOut = booking.checkOut.toLocalDate()
    val rnaPrice = booking.rnaPriceWithUpsells.toDouble()
    val currency = booking.currency
    val paymentModel = booking.paymentModel
    // Counts are keyed by the booking id as text, so booking 123 looks up "123". An id missing
    // from the map counts as 0.
    val hasMessages = notificationCount[booking.id.toString()] ?: 0L

    val onClick = {
        controller.navigateTo(
            BookingChatScreen::class, parameters = ChatParameters(
                hotelId = booking.hotel.id,
                bookingId = booking.id,
            )
        ) {
            // This pops the back stack up to and including any "chat" entry, so opening another
            // booking's chat replaces the one already open instead of stacking on it.
            popUpTo(route = "chat") {
                inclusive = true
            }
        }
    }

    BookingCard(
        title = title,
        mainGuestName = mainGuestName,
        adultsCount = adultsCount,
        childrenCount = childrenCount,
        roomId = roomId,
        plan = plan,
        checkIn = checkIn,
        checkOut = checkOut,
        rnaPrice = rnaPrice,
        currency = currency,
        chainName = chainName,
        paymentModel = paymentModel,
        hasMessages = hasMessages,
        hotelId = hotelId,
        onClick = onClick,
    )
}

@Composable
internal fun Header() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ExtranetColor.white)
    ) {
        Text(
            text = stringResource(R.string.extranet_messages_screen_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            style = ExtranetTheme.typography.title4Bold
        )
    }
}

/**
 * It takes the item scope because fillParentMaxSize exists only there. The spinner then fills the
 * list's visible area and sits centred in it.
 */
@Composable
internal fun Loading(scope: LazyItemScope) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = with(scope) { Modifier.fillParentMaxSize() }
    ) {
        CircularProgressIndicator(
            color = ExtranetTheme.colorScheme.brandColor
        )
    }
}
