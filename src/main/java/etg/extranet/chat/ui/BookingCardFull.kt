/*
 * Renders a booking summary card as a Compose column: a header line, an optional title with the
 * booking id, guest counts, the main guest, room and rate, the stay dates with a night count, and
 * the formatted price with the payment model. BookingCardFull first derives its display values,
 * namely the currency formatter, date formats, night count and fraction digits, and only then lays
 * out the texts. Most derived values are cached with remember, keyed on the inputs they depend on.
 * The preview feeds the card sample data for a one-night stay.
 */
package etg.extranet.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import etg.extranet.chat.R
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.uikit.component.IdTitleText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Currency

@Composable
internal fun BookingCardFull(
    modifier: Modifier = Modifier,
    bookingIdAndCreatedAt: String,
    title: String? = null,
    bookingId: Int,
    adults: Int,
    children: Int,
    mainGuest: String,
    roomCategoryName: String,
    ratePlanName: String,
    checkIn: LocalDate,
    checkOut: LocalDate,
    price: Double,
    currency: String,
    paymentModel: PaymentModel,
) {

    // The formatter is created once with the default locale and then kept across recompositions.
    // Apply runs on every composition, so the currency is reset each time from the given ISO code.
    // Currency.getInstance throws IllegalArgumentException for an unknown code.
    val intl = remember { NumberFormat.getCurrencyInstance() }.apply {
        this.currency = Currency.getInstance(currency)
    }

    val fullDateFormat = remember { DateTimeFormatter.ofPattern("dd MMM yyyy") }
    val shortDateFormat = remember { DateTimeFormatter.ofPattern("dd MMM") }

    // Counts whole days between the two dates. For example, 10 March to 13 March gives 3, and the
    // result is negative if checkOut is before checkIn.
    val nights = remember(checkIn, checkOut) { ChronoUnit.DAYS.between(checkIn, checkOut) }

    // A price of 1000.67 leaves a remainder of 0.67, so it is shown with two decimals. A price of
    // 1000.0 leaves 0 and is shown without decimals.
    val priceHasFraction = remember(price) { price % 1.0 != 0.0 }
    // The also block runs on every composition. It writes the digit limit onto the shared
    // formatter, which must happen before the price is formatted further down.
    val maxFractionDigits = remember(priceHasFraction) { if (priceHasFraction) 2 else 0 }.also {
        intl.maximumFractionDigits = it
    }

    // The year is shown on the check-in date only when it differs from the check-out year
    val firstDateFormat = remember(checkIn, checkOut) {
        // For example, 30 Dec 2023 to 02 Jan 2024 keeps both years. A same-year stay shows "10 Mar
        // — 13 Mar 2024".
        if (checkIn.year != checkOut.year) fullDateFormat else shortDateFormat
    }

    // Without a title, the booking id is appended to this header line. With a title, the id is
    // shown by IdTitleText below the title instead, so it appears exactly once either way.
    val fullBookingIdAndCreatedAt = buildString {
        append(bookingIdAndCreatedAt)
        if (title == null) {
            append(" • ")
            append(stringResource(etg.extranet.uikit.R.string.extranet_id_title, bookingId.toString()))
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = ExtranetColor.transparentBlue,
                shape = RoundedCornerShape(10.dp),
            )
            .padding(10.dp),
    ) {
        Text(
            text = fullBookingIdAndCreatedAt,
            color = ExtranetColor.gray,
            style = ExtranetTheme.typography.notes,
            modifier = Modifier.padding(bottom = 5.dp),
        )
        if (title != null) {
            Text(
                text = title,
                style = ExtranetTheme.typography.title2Bold,
            )
            IdTitleText(
                id = bookingId,
                modifier = Modifier.padding(bottom = 5.dp),
            )
        }
        Text(
            text = buildString {
                // The adult count both selects the plural form and fills the format argument.
                append(pluralStringResource(R.plurals.extranet_chat_adults_count, adults, adults))
                // The "and children" part is left out when there are no children.
                if (children != 0) {
                    append(" ")
                    append(stringResource(R.string.extranet_chat_and))
                    append(" ")
                    append(
                        pluralStringResource(
                            id = R.plurals.extranet_chat_children_count,
                            count = children,
                            children,
                        )
                    )
                }
            },
            style = ExtranetTheme.typography.body2Bold,
            modifier = Modifier.padding(bottom = 5.dp),
        )
        Text(
            text = stringResource(R.string.extranet_chat_main_guest, mainGuest),
            style = ExtranetTheme.typography.body2,
            modifier = Modifier.padding(bottom = 5.dp),
        )
        Text(
            text = "$roomCategoryName, $ratePlanName",
            style = ExtranetTheme.typography.body2,
            modifier = Modifier.padding(bottom = 5.dp),
        )
        Text(
            text = buildString {
                append(checkIn.format(firstDateFormat))
                append(" — ")
                append(checkOut.format(fullDateFormat))
                append(", ")
                // nights.toInt() selects the plural form, while the Long value is passed as the
                // format argument.
                append(pluralStringResource(R.plurals.extranet_chat_night_count, nights.toInt(), nights))
            },
            style = ExtranetTheme.typography.body2,
            modifier = Modifier.padding(bottom = 5.dp),
        )
        Text(
            text = buildString {
                append(intl.format(price))
                append(", ")
                // This when expression has no else branch, so it compiles only while it covers
                // every PaymentModel constant.
                append(stringResource(id = when(paymentModel) {
                    PaymentModel.POST_PAY -> R.string.extranet_chat_payment_model_postpay
                    PaymentModel.PRE_PAY -> R.string.extranet_chat_payment_model_prepay
                }))
            },
            style = ExtranetTheme.typography.body2,
        )
    }

}

@Preview(showBackground = true)
@Composable
fun BookingCardFullPreview() {
    // The preview shows the title variant, a stay from today to tomorrow, and a fractional RUB
    // price, so the price renders with two decimals.
    BookingCardFull(
        bookingIdAndCreatedAt = "№1 от 15.11.2023",
        title = "Hotel name",
        bookingId = 321312,
        adults = 2,
        children = 3,
        mainGuest = "Main guest",
        roomCategoryName = "Room category name",
        ratePlanName = "Rate plan name",
        checkIn = LocalDate.now(),
        checkOut = LocalDate.now().plusDays(1),
        price = 1000.67,
        currency = "RUB",
        paymentModel = PaymentModel.POST_PAY,
    )
}
