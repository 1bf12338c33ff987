/*
 * Renders one booking as a rounded white card in a booking list and routes taps to other screens.
 * BookingCard stacks a Header, the stay length, the guests, the price with any Guru discount, and
 * an optional payment label, separated by CardDivider lines. Tapping anywhere on the card opens
 * the booking details, while the chat icon in the Header opens the booking chat. Both targets get
 * the booking's hotelId, and its orderId as the booking id.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.booking.details.model.BookingDetailsParameters
import etg.extranet.booking.details.module.BookingDetailsScreen
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.BookingListItem
import etg.extranet.chat.model.ChatParameters
import etg.extranet.chat.module.BookingChatScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.uikit.R as UikitR
import etg.extranet.uikit.component.IdTitleText
import etg.extranet.uikit.component.booking.StatusIcon
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun BookingCard(
    showTitle: Boolean,
    booking: BookingListItem.Booking,
    unreadMessagesCount: Long,
    controller: ComponentNavController
) {
    // Modifier order matters here. The outer paddings sit outside the click area. Clip comes
    // before clickable, so the press ripple keeps the rounded corners. The last 10.dp padding
    // comes after clickable, so the inner padding still responds to taps.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .padding(bottom = 10.dp)
            .background(ExtranetColor.white, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .clickable {
                controller.navigateTo(
                    BookingDetailsScreen::class,
                    BookingDetailsParameters(
                        hotelId = booking.hotelId,
                        bookingId = booking.orderId
                    )
                )
            }
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Header(
            controller = controller,
            hotelId = booking.hotelId,
            hotelName = booking.hotelName,
            orderId = booking.orderId,
            status = booking.status,
            date = booking.createdAtFormatted,
            unreadMessagesCount = unreadMessagesCount,
            isActive = booking.isActive,
            isChatAvailable = booking.isChatAvailable,
            showTitle = showTitle,
            hasIncident = booking.hasIncident
        )
        CardDivider()
        // nightsCount picks the plural form, then stayDate and nightsCount fill the format
        // arguments, so one night and five nights get different wordings of the same sentence.
        CardText(
            pluralStringResource(
                id = R.plurals.stay_time,
                booking.nightsCount,
                booking.stayDate,
                booking.nightsCount
            )
        )
        CardDivider()

        // Starts as the adults-only text. With 2 adults and 0 children it stays that way; with 2
        // adults and 1 child both texts are merged through adults_and_children_label.
        var guests = pluralStringResource(R.plurals.adults_count, booking.adultsCount, booking.adultsCount)
        if (booking.childrenCount > 0) {
            val children = pluralStringResource(R.plurals.children_count, booking.childrenCount, booking.childrenCount)
            guests = stringResource(R.string.adults_and_children_label, guests, children)
        }

        CardText(text = guests)
        CardText(booking.names)
        CardDivider()
        GuruDiscountInfo(booking)

        // A null paymentStatus yields a null label, and the check below then omits the payment row
        // entirely. The when has no else branch, so every PaymentModel variant must be listed.
        val paymentStatusLabels = when (booking.paymentStatus) {
            BookingListItem.PaymentModel.PostPay -> stringResource(R.string.postpay)
            BookingListItem.PaymentModel.PrePay -> stringResource(R.string.prepay)
            BookingListItem.PaymentModel.Paid -> stringResource(R.string.paid)
            BookingListItem.PaymentModel.Returned -> stringResource(R.string.returned)
            is BookingListItem.PaymentModel.PrepaymentUntil -> stringResource(R.string.prepayment_until, booking.paymentStatus.date)
            BookingListItem.PaymentModel.NotPaid -> stringResource(R.string.not_paid)
            null -> null
        }

        if (paymentStatusLabels != null) {
            // Only NotPaid is drawn in red; every other payment label is black.
            CardText(
                text = paymentStatusLabels,
                color = if (booking.paymentStatus is BookingListItem.PaymentModel.NotPaid)
                    ExtranetColor.commonRed
                else
                    ExtranetColor.black,
            )
        }
    }
}

/**
 * Shared text style for card rows: body2 with the colour swapped in, black unless a caller passes
 * another.
 */
@Composable
fun CardText(
    text: String,
    color: Color = ExtranetColor.black
) =
    Text(
        text = text,
        style = ExtranetTheme.typography.body2.copy(color = color)
    )

/**
 * Thin grey rule used between the card's sections.
 */
@Composable
fun CardDivider() = Divider(
    modifier = Modifier.height(0.5.dp),
    color = ExtranetColor.grayDisabled
)

// An incident overrides the booking status icon
fun BookingStatus.toStatusIcon(hasIncident: Boolean): StatusIcon {
    if (hasIncident) return StatusIcon.INCIDENT

    // The when has no else branch, so each BookingStatus value needs its own case to compile.
    return when (this) {
        BookingStatus.COMPLETED -> StatusIcon.COMPLETED
        BookingStatus.CANCELLED -> StatusIcon.CANCELLED
        BookingStatus.NO_SHOW -> StatusIcon.NO_SHOW
        BookingStatus.ENDED -> StatusIcon.ENDED
    }
}

@Composable
fun Header(
    controller: ComponentNavController,
    showTitle: Boolean,
    hotelId: Int,
    hotelName: String?,
    orderId: Int,
    status: BookingStatus,
    date: String,
    unreadMessagesCount: Long,
    isActive: Boolean,
    isChatAvailable: Boolean,
    hasIncident : Boolean,
) = Row(verticalAlignment = Alignment.CenterVertically) {
    // weight(1f) lets this column take all spare width, which pushes the chat icon to the right
    // edge.
    Column(modifier = Modifier.weight(1f)) {
        // The hotel id line needs only showTitle, but the name also needs a non-null hotelName, so
        // a card can show the id without a name.
        if (showTitle) IdTitleText(id = hotelId)
        if (hotelName != null && showTitle) {
            Text(hotelName, style = ExtranetTheme.typography.title2Bold)
            Spacer(Modifier.Companion.height(3.dp))
        }

        Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
            StatusIcon(status.toStatusIcon(hasIncident), isActive)
            // An incident turns the order number red, matching the incident status icon chosen by
            // toStatusIcon.
            val textColor = if (hasIncident) ExtranetColor.commonRed else ExtranetTheme.colorScheme.blueBrand
            Text("№ $orderId", color = textColor, style = ExtranetTheme.typography.body2Bold)
            CardText(stringResource(R.string.from_date, date))
        }
    }

    val isMessageIndicatorVisible = isChatAvailable
    // The chat icon appears only when chat is available. Its badge appears only for a positive
    // unread count, so zero unread shows the bare icon.
    if (isMessageIndicatorVisible) {
        BadgedBox(
            badge = {
                if (unreadMessagesCount > 0) Badge(
                    modifier = Modifier.offset(x = (-5).dp, y = 5.dp),
                    containerColor = ExtranetColor.commonRed,
                    contentColor = ExtranetColor.white
                ) {
                    Text(unreadMessagesCount.toString())
                }
            },
            modifier = Modifier
                .clickable {
                    controller.navigateTo(
                        BookingChatScreen::class,
                        ChatParameters(hotelId = hotelId, bookingId = orderId)
                    )
                }
                .padding(horizontal = 5.dp, vertical = 5.dp)

        ) {
            // No content description is set, so accessibility services get no label for this icon.
            Icon(
                painter = painterResource(R.drawable.ic_income_message),
                contentDescription = null,
                tint = ExtranetTheme.colorScheme.blueBrand
            )
        }
    }
}

@Composable
fun GuruDiscountInfo(
    booking: BookingListItem.Booking
) = with(booking) {
    // Inside with(booking), bare names such as guruDiscount and price refer to the booking's own
    // properties.
    return@with Column {
        // A non-null guruDiscount adds a gradient note above the price; a value of 10 is formatted
        // as "10%" before being inserted into with_guru_discount.
        if (guruDiscount != null) {
            Text(
                text = stringResource(R.string.with_guru_discount, "${booking.guruDiscount}%"),
                style = ExtranetTheme.typography.notes.copy(brush = ExtranetColor.guruGradient)
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = booking.price,
                style = ExtranetTheme.typography.body2Bold,
            )
            // The Guru logo after the price follows the same non-null guruDiscount check, so the
            // note and the logo always appear together.
            if (guruDiscount != null) {
                Image(
                    painter = painterResource(UikitR.drawable.ic_guru),
                    contentDescription = "Guru Logo",
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .height(20.dp)
                )
            }
        }
    }
}
