/*
 * Renders the payment-error part of the booking details screen in Compose, plus the sheet for
 * choosing an error reason. PaymentReportItem picks the layout from the PaymentReport variant.
 * Available gets a single clickable row. CancelBooking gets a two-part card: a header, then either
 * a countdown until cancellation opens or a cancel button, and in both cases a button that
 * withdraws the error report. PaymentErrorReasonList keeps the chosen reason locally and hands it
 * to the caller only on apply, or null on discard, with each reason's label taken from a private
 * enum-to-string mapping.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.R
import etg.extranet.network.booking.model.PaymentErrorReason
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.component.sheet.SelectItemList
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.Duration
import java.time.LocalDateTime

/**
 * onReportClicked is passed on only for the Available variant, and the two cancel callbacks only
 * for CancelBooking, so a caller's handlers fire only in the state that renders their controls.
 */
@Composable
fun PaymentReportItem(
    report: PaymentReport,
    onReportClicked: () -> Unit,
    onCancelErrorReport: () -> Unit,
    onCancelBooking: () -> Unit
) {
    when (report) {
        is PaymentReport.Available -> AvailablePaymentReportItem(onReportClicked)
        is PaymentReport.CancelBooking ->
            CancelBookingItem(
                report,
                onCancelErrorReport,
                onCancelBooking
            )
    }
}

@Composable
private fun CancelBookingItem(
    booking: PaymentReport.CancelBooking,
    onCancelErrorReport: () -> Unit,
    onCancelBooking: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row and the body column below use complementary corner shapes (top corners,
        // then bottom corners, 10dp each), separated by a 1dp transparent divider, so together
        // they look like one card split by a thin gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    ExtranetColor.white,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
                .padding(15.dp, 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon and label are drawn at 50% alpha, unlike the fully opaque Available row,
            // and this row has no click handler.
            Icon(
                painter = painterResource(id = R.drawable.ic_card_error),
                contentDescription = null,
                tint = ExtranetTheme.colorScheme.brandColor.copy(alpha = .5f)
            )
            Spacer(modifier = Modifier.width(15.dp))
            Text(
                text = stringResource(id = R.string.report_payment_error),
                color = ExtranetColor.black.copy(alpha = .5f),
                style = ExtranetTheme.typography.body2
            )
            // The weighted spacer takes all leftover width, pushing the arrow icon to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = Icons.Outlined.KeyboardArrowRight,
                contentDescription = null,
                tint = ExtranetColor.lightGray
            )
        }
        Divider(modifier = Modifier.height(1.dp), color = Color.Transparent)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    ExtranetColor.white,
                    RoundedCornerShape(bottomStart = 10.dp, bottomEnd = 10.dp)
                )
                .padding(15.dp, 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The bucket comes from booking.timeToCancellation, not from the duration, so the unit
            // shown follows that field even if the duration value would suggest another.
            if (booking.cancellationDisabled) {
                val duration = booking.retrieveCancellationDuration()
                val timeToCancellation = when (booking.timeToCancellation) {
                    // Minutes are truncated by toMinutes, so 59 minutes 30 seconds shows as 59.
                    // The same number serves as the plural quantity and as the format argument.
                    PaymentReport.TimeToCancellation.LESS_THAN_HOUR -> pluralStringResource(
                        id = R.plurals.booking_cancellation_available_minutes,
                        count = duration.toMinutes().toInt(),
                        duration.toMinutes()
                    )
                    // Whole hours are wrapped in the booking_left_time template, so 5 hours 40
                    // minutes shows as 5 hours.
                    PaymentReport.TimeToCancellation.LESS_THAN_DAY -> stringResource(
                        id = R.string.booking_left_time,
                        pluralStringResource(
                            R.plurals.booking_cancellation_available_hours,
                            duration.toHours().toInt(),
                            duration.toHours()
                        )
                    )
                    else -> {
                        // Splits the duration into whole days plus remaining whole hours. For
                        // example, 2 days 7 hours 30 minutes gives days = 2 and hours = 7, so the
                        // day phrase is followed by a space and the "and" phrase for 7 hours.
                        // Exactly 3 days gives hours = 0, so only the day phrase appears.
                        val days = duration.toDays()
                        val hours = duration.minusDays(days).toHours()
                        stringResource(
                            id = R.string.booking_left_time,
                            pluralStringResource(
                                R.plurals.booking_cancellation_available_days,
                                days.toInt(), days
                            )
                        ) + if (hours != 0L.toLong()) {
                            " " + stringResource(
                                id = R.string.booking_left_time_and,
                                pluralStringResource(R.plurals.booking_cancellation_available_hours, hours.toInt(),
                                    hours)
                            )
                        } else ""
                    }
                }

                // Centered green text holding the countdown string built above.
                Text(
                    text = timeToCancellation,
                    color = ExtranetColor.green,
                    style = ExtranetTheme.typography.body2Bold,
                    textAlign = TextAlign.Center
                )
            } else {
                // Shown only when cancellation is not disabled, and it calls onCancelBooking
                // directly.
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.booking_cancellation),
                    onClick = onCancelBooking
                )
            }
            // Appears in both branches, so withdrawing the error report is always offered for a
            // CancelBooking report.
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.booking_payment_error_cancellation),
                onClick = onCancelErrorReport
            )
        }
    }
}

@Composable
private fun AvailablePaymentReportItem(onClick: () -> Unit) {
    // clickable comes before padding, so the touch area covers the whole padded row, not just its
    // icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(
                ExtranetColor.white,
                RoundedCornerShape(10.dp)
            )
            .padding(15.dp, 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_card_error),
            contentDescription = null,
            tint = ExtranetTheme.colorScheme.brandColor
        )
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = stringResource(id = R.string.report_payment_error),
            style = ExtranetTheme.typography.body2
        )
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            imageVector = Icons.Outlined.KeyboardArrowRight,
            contentDescription = null,
            tint = ExtranetColor.lightGray
        )
    }
}

@Composable
internal fun PaymentErrorReasonList(
    actionSheet: ActionSheet.PaymentErrorReport,
    onErrorPicked: (PaymentErrorReason?) -> Unit
) {
    // The selection is remembered state that starts as null. Pressing apply before tapping any
    // item therefore passes null to onErrorPicked, the same value that discard sends.
    var selectedPaymentError by remember { mutableStateOf<PaymentErrorReason?>(null) }
    // Items are compared to the current selection with ==, so at most one reason shows as
    // selected, and tapping another replaces it.
    SelectItemList(
        title = R.string.report_payment_error,
        items = actionSheet.items,
        applyButtonText = R.string.report_error,
        itemTitle = { _, reason ->
            Text(
                text = stringResource(reason.title),
                style = ExtranetTheme.typography.body1,
                color = ExtranetColor.black.copy(.6f)
            )
        },
        isSelected = { selectedPaymentError == it },
        onItemClicked = { selectedPaymentError = it },
        onApplyClicked = { onErrorPicked(selectedPaymentError) },
        onDiscardClicked = { onErrorPicked(null) }
    )
}

/**
 * Because this when is used as an expression over the enum, it must cover every PaymentErrorReason
 * constant. Adding a constant without a label here stops compilation.
 */
private val PaymentErrorReason.title
    get(): Int = when (this) {
        PaymentErrorReason.CARD -> R.string.card_error
        PaymentErrorReason.CARD_TYPE -> R.string.card_type_error
        PaymentErrorReason.CARD_MONEY -> R.string.card_money_error
        PaymentErrorReason.CVC_REQUIRED -> R.string.card_cvc_error
    }

/**
 * With cancellationDisabled set to false, the preview renders the cancel button and the withdraw
 * button, not the countdown.
 */
@Preview
@Composable
private fun PaymentErrorContentPreview() {
    val reason = PaymentReport.CancelBooking(
        cancellationAvailableIn = LocalDateTime.now(),
        cancellationDisabled = false,
        timeToCancellation = PaymentReport.TimeToCancellation.MORE_THAN_DAY,
        retrieveTime = { Duration.ZERO }
    )
    PaymentReportItem(reason, {}, {}, {})
}
