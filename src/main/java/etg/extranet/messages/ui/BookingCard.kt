/*
 * Draws one booking card of the messages list from flat values. BookingCard formats the price with
 * the locale's currency format, formats the stay dates and computes the number of nights itself.
 * It then stacks the title, the optional hotel header, the guests, the main guest, the room and
 * plan, the dates and the price in a white rounded card. The whole card takes the click.
 */
package etg.extranet.messages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.messages.R
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.uikit.component.IdTitleText
import etg.extranet.uikit.component.NotificationBadge
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Currency

/**
 * One booking of the messages list. The hotel name and id are shown only when chainName is
 * given (accounts with several hotels); the badge shows the booking's unread chat pushes.
 */
@Composable
internal fun BookingCard(
    title: String,
    mainGuestName: String,
    adultsCount: Int,
    childrenCount: Int,
    roomId: String,
    plan: String,
    checkIn: LocalDate,
    checkOut: LocalDate,
    rnaPrice: Double,
    currency: String,
    chainName: String?,
    paymentModel: PaymentModel,
    hasMessages: Long,
    hotelId: Int,
    onClick: () -> Unit,
) {
    // The format is rebuilt only when the currency or the price changes. The fraction digits
    // depend on the price: 120.0 gives 0 digits and 120.5 gives 2.
    val priceFormat = remember(currency, rnaPrice) {
        NumberFormat.getCurrencyInstance().apply {
            // Currency.getInstance expects an ISO 4217 code and throws IllegalArgumentException
            // for a code it does not know.
            this.currency = Currency.getInstance(currency)
            // Whole prices are shown without decimals.
            maximumFractionDigits = if (rnaPrice % 1.0 != 0.0) 2 else 0
        }
    }
    // ofPattern uses the default locale, so MMM produces a short month name in that locale's
    // language.
    val dateFormat = remember { DateTimeFormatter.ofPattern("dd MMM yyyy") }
    // Nights are counted in whole days from check-in to check-out, so a check-out three days after
    // check-in gives 3. A check-out before check-in gives a negative count.
    val nights = ChronoUnit.DAYS.between(checkIn, checkOut).toInt()

    // The outer padding comes first, then clip and background, then clickable, then the inner
    // padding. The click and its ripple therefore cover the whole rounded card but not its 10 dp
    // outer margin.
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .padding(bottom = 10.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(ExtranetColor.white)
            .clickable(onClick = onClick)
            .padding(15.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = ExtranetColor.gray,
                style = ExtranetTheme.typography.notes,
            )
            // A count of 0 or less shows no badge, and the Long is narrowed to Int for
            // NotificationBadge.
            if (hasMessages > 0) {
                NotificationBadge(hasMessages.toInt())
            }
        }
        if (chainName != null) {
            Text(text = chainName, style = ExtranetTheme.typography.title2Bold)
            IdTitleText(id = hotelId)
        }
        Text(
            text = buildString {
                // The count is passed twice: once to pick the plural form and once as the format
                // argument.
                append(pluralStringResource(R.plurals.extranet_messages_adults_count, adultsCount, adultsCount))
                // With no children the line ends after the adults' plural; otherwise it adds the
                // "and" string and the children's plural, separated by spaces.
                if (childrenCount != 0) {
                    append(" ")
                    append(stringResource(R.string.extranet_messages_and))
                    append(" ")
                    append(pluralStringResource(R.plurals.extranet_messages_children_count, childrenCount, childrenCount))
                }
            },
            modifier = Modifier.padding(top = 5.dp),
            style = ExtranetTheme.typography.body2Bold,
        )
        Text(
            text = "${stringResource(R.string.extranet_messages_guest)}: $mainGuestName",
            modifier = Modifier.padding(top = 5.dp),
            style = ExtranetTheme.typography.body2,
        )
        Text(
            text = "$roomId, $plan",
            modifier = Modifier.padding(top = 5.dp),
            style = ExtranetTheme.typography.body2,
        )
        Text(
            text = "${checkIn.format(dateFormat)} — ${checkOut.format(dateFormat)}, " +
                pluralStringResource(R.plurals.extranet_messages_night_count, nights, nights),
            modifier = Modifier.padding(top = 5.dp),
            style = ExtranetTheme.typography.body2,
        )
        // Used as an expression, this when must cover every PaymentModel value, so adding a value
        // means adding its label here.
        Text(
            text = "${priceFormat.format(rnaPrice)}, " + stringResource(
                when (paymentModel) {
                    PaymentModel.POST_PAY -> R.string.extranet_messages_payment_model_postpay
                    PaymentModel.PRE_PAY -> R.string.extranet_messages_payment_model_prepay
                }
            ),
            modifier = Modifier.padding(top = 5.dp),
            style = ExtranetTheme.typography.body2,
        )
    }
}
