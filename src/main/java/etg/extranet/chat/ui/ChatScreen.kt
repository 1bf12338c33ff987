/*
 * Shows the chat for one booking. ChatScreen reads the error, loading and push-permission flags
 * from the ChatViewModel, shows a dialog on error, and shows either a centred spinner or Content.
 * Content collects the messages, booking and hotel count, groups the messages by local date, and
 * lays out a top bar, a collapsible short booking card, a lazy list and an input field. One
 * LazyListState is shared by all of these: Content scrolls it to the bottom when messages change,
 * and ShortBookingCard appears once the list is scrolled past its first item and can scroll it
 * back to the top.
 */
package etg.extranet.chat.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import etg.extranet.chat.R
import etg.extranet.chat.viewmodel.ChatViewModel
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.network.booking.model.Booking
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.CheckNotificationPermission
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun ChatScreen(
    controller: ComponentNavController,
    model: ChatViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val errorMessage by model.errorMessage.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val showDialogRequestPushPermission by model.showDialogRequestPushPermission.collectAsState()

    // Keyed on Unit, so this runs once each time ChatScreen enters composition. On Android 13 and
    // later, a missing POST_NOTIFICATIONS grant only asks the model to check its reminder, tagged
    // "ChatScreen". The model decides whether to raise showDialogRequestPushPermission.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val status = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            )
            if (status != PackageManager.PERMISSION_GRANTED) {
                model.checkNotificationPermissionReminder("ChatScreen")
            }
        }
    }

    // The permission dialog is composed only on Android 13 and later, even if the model flag is
    // true on an older system.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (showDialogRequestPushPermission) {
            CheckNotificationPermission(model::closeDialogRequestPushPermission)
        }
    }

    // When composeText yields null, or there is no error, no dialog is shown. onConfirmClick
    // clears the error and leaves the screen. onDismissClick sets loading first, so the spinner
    // replaces Content while loadMessages runs, and then clears the error.
    errorMessage?.composeText()?.let {
        AnswerAlertDialog(
            text = it,
            buttonText = stringResource(etg.extranet.uikit.R.string.go_back),
            onConfirmClick = {
                model.onRemoveError()
                controller.original.popBackStack()
            },
            confirmText = stringResource(etg.extranet.uikit.R.string.uikit_try_again),
            onDismissClick = {
                model.updateIsLoading(true)
                model.loadMessages()
                model.onRemoveError()
            }
        )
    }
    // While loading, Content leaves composition. Its list state and scroll effect therefore start
    // fresh when loading ends.
    if (isLoading) {
        Loading()
    } else {
        Content(controller)
    }
}

@Composable
private fun Content(
    controller: ComponentNavController,
    model: ChatViewModel = koinViewModel(),
) {
    val listState = rememberLazyListState()
    // The pattern gives a zero-padded two-digit day and month and a four-digit year, separated by
    // dots.
    val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    val messages by model.messages.collectAsState()
    val bookingInfo by model.bookingInfo.collectAsState()
    val hotelsCount by model.hotelsCount.collectAsState()

    val scope = rememberCoroutineScope()

    // Before the booking arrives, both values are empty strings, so the header resource is
    // formatted with blanks.
    val bookingId = bookingInfo?.id ?: ""
    val createdAt = bookingInfo?.createdAt?.format(dateFormatter) ?: ""
    val bookingIdAndCreatedAt = stringResource(
        R.string.extranet_chat_booking_id_and_created_at,
        bookingId,
        createdAt
    )

    // groupBy keeps the first-seen order of dates and the original order inside each date. The UTC
    // times are grouped by the device zone's date, as their bubbles show them.
    val messagesByDate = messages.groupBy { it.createdAt.toZonedDateTime().toLocalDate() }

    // Scroll to the latest message whenever the messages change
    LaunchedEffect(messagesByDate) {
        // The work runs in the remembered scope, not the effect's own scope. A key change
        // therefore does not cancel a scroll already in flight; it is cancelled only when Content
        // leaves composition.
        scope.launch {
            // With no messages there is no latest message to bring into view.
            if (messagesByDate.values.flatten().isEmpty()) {
                return@launch
            }
            // The short wait lets the list lay out the changed messages before layoutInfo is read
            // below.
            delay(DELAY_ANIMATION)
            // The messages item is the last list item; offsetting by its size brings its bottom,
            // where the latest message sits, into view.
            val messagesIndex = listState.layoutInfo.totalItemsCount - 1
            listState.animateScrollToItem(messagesIndex)
            // The size is read after the first scroll, so the messages item is normally visible.
            // If it is not, the offset falls back to 0 and the second scroll only repeats the
            // first. For example, an item 1800 px tall is scrolled 1800 px into it, and the list
            // stops at its end.
            val messagesItemSize = listState.layoutInfo.visibleItemsInfo
                .firstOrNull { it.index == messagesIndex }?.size ?: 0
            listState.animateScrollToItem(messagesIndex, messagesItemSize)
        }
    }

    Column(
        modifier = Modifier
            .imePadding()
            .background(ExtranetColor.white)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = {
                Text(
                    text = stringResource(R.string.ui_chat_topbar_title),
                    style = ExtranetTheme.typography.title4Bold,
                    color = ExtranetColor.black
                )
            },
            modifier = Modifier
                .background(ExtranetColor.white),
            navigationIcon = {
                IconButton(
                    onClick = {
                        controller.original.popBackStack()
                    }
                ) {
                    Icon(
                        painter = painterResource(etg.extranet.uikit.R.drawable.arr_back),
                        contentDescription = null,
                        tint = ExtranetColor.black
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = ExtranetColor.white
            )
        )
        HorizontalDivider(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth(),
            color = ExtranetColor.slightlyGrayAviaB2B
        )

        // This runs in the Column's scope, which AnimatedVisibility inside ShortBookingCard needs
        // in order to expand and shrink vertically.
        ShortBookingCard(
            bookingInfo = bookingInfo,
            bookingIdAndCreatedAt = bookingIdAndCreatedAt,
            scope = scope,
            hotelsCount = hotelsCount,
            listState = listState
        )

        LazyColumn(
            state = listState,
            modifier = Modifier
                .imePadding()
                .weight(1f)
                .padding(horizontal = 15.dp)
                .fillMaxWidth()
        ) {
            // This item exists even when bookingInfo is null and then emits nothing. That keeps
            // the messages item at index 1, which the scroll code and ShortBookingCard rely on.
            item {
                bookingInfo?.let { booking ->
                    BookingCardFull(
                        bookingIdAndCreatedAt = bookingIdAndCreatedAt,
                        title = if (hotelsCount > 1) booking.hotel.name else null,
                        bookingId = booking.hotel.id,
                        adults = booking.adultsCount,
                        children = booking.childrenCount,
                        mainGuest = booking.paxGroups.firstOrNull()?.adults?.firstOrNull()?.fullName
                            ?: "",
                        roomCategoryName = booking.roomCategoryName,
                        ratePlanName = booking.ratePlanName,
                        checkIn = booking.checkIn.toLocalDate(),
                        checkOut = booking.checkOut.toLocalDate(),
                        price = booking.rnaPriceWithUpsells.toDouble(),
                        currency = booking.currency,
                        paymentModel = booking.paymentModel
                    )
                }
            }
            // All messages sit in one list item, so scrolling reaches the newest message through
            // an offset inside this item rather than through an item index.
            items(1) {
                Messages(
                    modifier = Modifier.padding(top = 10.dp),
                    messages = messagesByDate
                )
            }
        }

        // The input is hidden both when the booking has not loaded and when chat is unavailable
        // for it.
        if (bookingInfo?.isChatAvailable == true) {
            HorizontalDivider(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                color = ExtranetColor.slightlyGrayAviaB2B
            )
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Each edit is passed to updateMessage.
                ChatTextField(
                    readOnly = false,
                    onValueChange = model::updateMessage
                )
            }
        }
    }
}

@Composable
private fun ColumnScope.ShortBookingCard(
    bookingInfo: Booking?,
    bookingIdAndCreatedAt: String,
    scope: CoroutineScope,
    hotelsCount: Int,
    listState: LazyListState
) {
    // derivedStateOf recomposes only when the flag flips, not on every scroll frame. The flag is
    // true once the full booking card at index 0 is no longer the first visible item.
    val isScrollToTopVisible by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }

    AnimatedVisibility(
        visible = isScrollToTopVisible,
        enter = expandVertically(
            animationSpec = tween(
                durationMillis = DURATION_ANIMATION,
                easing = FastOutLinearInEasing
            )
        ),
        exit = shrinkVertically(
            animationSpec = tween(
                durationMillis = DURATION_ANIMATION,
                easing = FastOutLinearInEasing
            )
        ),
    ) {
        // With no booking, the animated container has nothing to show.
        bookingInfo?.let { booking ->
            BookingCardShort(
                bookingId = booking.hotel.id,
                bookingIdAndCreatedAt = bookingIdAndCreatedAt,
                hotelName = if (hotelsCount > 1) booking.hotel.name else null,
                adultsCount = booking.adultsCount,
                childrenCount = booking.childrenCount,
                mainGuest = booking.paxGroups.firstOrNull()?.adults?.firstOrNull()?.fullName ?: "",
                toStartChat = {
                    scope.launch {
                        // Scrolling back to the full booking card makes firstVisibleItemIndex 0
                        // again, which hides this short card.
                        listState.animateScrollToItem(0)
                    }
                }
            )
        }
    }
}

@Composable
private fun Loading() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            color = ExtranetTheme.colorScheme.brandColor
        )
    }
}

/**
 * Delay in milliseconds before the automatic scroll to the latest message.
 */
private const val DELAY_ANIMATION = 100L
/**
 * Duration in milliseconds of the short card's expand and shrink animations.
 */
private const val DURATION_ANIMATION = 300
