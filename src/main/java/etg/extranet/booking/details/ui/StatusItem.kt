/*
 * Renders a white card with rounded top corners for booking details, showing a status icon and
 * label, an optional payment-error line, the order id with its creation time, and the stay dates
 * with a night count. BookingStatus is mapped twice, once to an icon and once to a label string,
 * and in both mappings hasIncident overrides the status. Only when there is an incident does a
 * link appear, and it opens a support bottom sheet. The sheet's visibility is local saveable
 * state: the link sets it, and the sheet's dismiss callback clears it.
 */
package etg.extranet.booking.details.ui

import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.R
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.booking.StatusIcon
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * An incident outranks every status, so CANCELLED with hasIncident true gives INCIDENT. The when
 * has no else branch, so adding a BookingStatus constant breaks compilation here until that
 * constant is mapped.
 */
fun BookingStatus.toStatusIcon(hasIncident: Boolean): StatusIcon {
    if (hasIncident) return StatusIcon.INCIDENT
    return when (this) {
        BookingStatus.COMPLETED -> StatusIcon.COMPLETED
        BookingStatus.CANCELLED -> StatusIcon.CANCELLED
        BookingStatus.NO_SHOW -> StatusIcon.NO_SHOW
        BookingStatus.ENDED -> StatusIcon.ENDED
    }
}

@Composable
fun StatusItem(status: Status, hasIncident: Boolean, onSupportNavigate: () -> Unit) {
    // rememberSaveable keeps the sheet open across configuration changes such as rotation, which
    // plain remember would lose.
    var showSupportSheet by rememberSaveable { mutableStateOf(false) }

    // The bottom corners are left square because only the two top radii are 10dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ExtranetColor.white,
                shape = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp)
            )
            .padding(horizontal = 15.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            StatusIcon(
                status.bookingStatus.toStatusIcon(hasIncident),
                status.isActive
            )
            Text(
                text = stringResource(getStatusTextRes(status.bookingStatus, hasIncident)),
                style = ExtranetTheme.typography.title3Bold
            )
        }

        if (status.hasPaymentErrors) {
            Text(
                text = stringResource(R.string.payment_error_status),
                color = ExtranetColor.commonRed2,
                style = ExtranetTheme.typography.body2Bold
            )
        }

        // The second placeholder argument is the creation time, formatted with the device's
        // 24-hour clock setting, which is read from the current context on each composition.
        Text(
            text = stringResource(
                R.string.order_and_creation_at_placeholder,
                status.orderId,
                status.formatDate(DateFormat.is24HourFormat(LocalContext.current))
            ),
            color = ExtranetColor.gray,
            style = ExtranetTheme.typography.reqular12
        )

        // nightsCount is used twice: first as the quantity that picks the plural form, then again
        // as a format argument after bookingDates. For example, a count of 1 selects the singular
        // form.
        Text(
            text = pluralStringResource(
                R.plurals.booking_details_stay_time,
                status.nightsCount,
                status.bookingDates,
                status.nightsCount
            ),
            color = ExtranetColor.gray,
            style = ExtranetTheme.typography.body1
        )
        // This link is the only place that sets showSupportSheet to true, so the sheet can only be
        // opened when there is an incident.
        if (hasIncident) {
            ClickableText(
                text = AnnotatedString(stringResource(R.string.booking_more)),
                style = ExtranetTheme.typography.body2.copy(color = ExtranetColor.linkBlue),
                onClick = { showSupportSheet = true }
            )
        }

        // The sheet is composed only while the flag is true. Its dismiss callback resets the flag,
        // which removes it from composition.
        if (showSupportSheet) {
            SupportBottomSheet(
                onDismissRequest = { showSupportSheet = false },
                onSupportNavigate = onSupportNavigate
            )
        }
    }
}

/**
 * Incident priority must stay the same as in toStatusIcon, or the icon and the label will disagree
 * for incident bookings.
 */
private fun getStatusTextRes(bookingStatus: BookingStatus, hasIncident: Boolean): Int {
    return if (hasIncident) {
        R.string.booking_status_incident
    } else bookingStatus.run {
        // COMPLETED bookings are shown as active, ENDED ones as completed
        when (this) {
            BookingStatus.COMPLETED -> R.string.booking_active_status
            BookingStatus.CANCELLED -> R.string.booking_status_cancelled
            BookingStatus.NO_SHOW -> R.string.booking_status_noshow
            BookingStatus.ENDED -> R.string.booking_status_completed
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportBottomSheet(onDismissRequest: () -> Unit = {}, onSupportNavigate: () -> Unit) {
    // Setting skipPartiallyExpanded makes the sheet open fully expanded, with no half-height stop.
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )

    // The support button calls onDismissRequest before onSupportNavigate, so the caller's
    // visibility flag is cleared before navigation. If the default empty lambda is kept, nothing
    // closes the sheet.
    ExtranetModelBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismissRequest,
        content = {
            Text(
                text = stringResource(R.string.booking_support_title),
                modifier = Modifier.padding(bottom = 10.dp),
                style = ExtranetTheme.typography.title2Bold
            )

            Text(
                text = stringResource(R.string.booking_support_body),
                modifier = Modifier.padding(bottom = 10.dp),
                style = ExtranetTheme.typography.body2
            )

            PrimaryButton(
                text = stringResource(R.string.booking_support_button),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    onDismissRequest()
                    onSupportNavigate()
                }
            )
        }
    )
}
