/*
 * Renders a rounded white card for editing how many rooms are for sale. It shows a read-only
 * maximum count, a read-only active-bookings count, a divider, and a row with a counter whose
 * buttons call back to the caller. The public composable collects the room-count error from the
 * view model's flow and passes it down, so a red label appears under the "for sale" title whenever
 * that flow holds a non-null value. Counts arrive as preformatted strings and are shown exactly as
 * given; the caller owns the numbers and must update them after the increase or decrease
 * callbacks.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import etg.extranet.availability.R
import etg.extranet.availability.model.AvailabilityRoomError
import etg.extranet.availability.viewmodel.AvailabilityEditViewModel
import etg.extranet.uikit.component.Counter
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

import org.koin.androidx.compose.koinViewModel

/**
 * Share of each row's content width given to its label column; the value box takes what remains
 * through weight(1f). For example, a 300dp row with 15dp side padding leaves 270dp, so the label
 * gets 162dp and the value box 108dp.
 */
private const val FRACTION = 0.6f

@Composable
fun ComponentRoomsForSale(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    maxRoomsCount: String,
    activeBookingCount: String,
    model: AvailabilityEditViewModel = koinViewModel(),
    availableRoomsCount: String,
    increaseCount: () -> Unit,
    decreaseCount: () -> Unit
) {
    // collectAsState subscribes while this composable is on screen, so every new error value
    // recomposes the card and reaches the counter row.
    val state = model.roomCountError.collectAsState()
    Column(
        modifier = modifier.background(
            ExtranetColor.white,
            RoundedCornerShape(10.dp)
        )
    ) {
        MaxRoomsCount(maxRoomsCount)
        ActiveBookingCount(activeBookingCount)
        // Separates the two display-only rows from the editable row below it.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .background(ExtranetColor.slightlyGrayAviaB2B)
        )
        // Only this row receives the error and the callbacks; the rows above just display their
        // strings.
        AvailableRoomsCount(
            enabled = enabled,
            error = state.value,
            availableRoomsCount = availableRoomsCount,
            onIncrease = increaseCount,
            onDecrease = decreaseCount
        )
    }
}

/**
 * Lays out the editable row: the title and an optional error label in the left column, and the
 * counter centred in the remaining width.
 */
@Composable
private fun AvailableRoomsCount(
    enabled: Boolean,
    error: AvailabilityRoomError?,
    availableRoomsCount: String,
    onDecrease: () -> Unit,
    onIncrease: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.fillMaxWidth(FRACTION)) {
            Text(
                text = stringResource(etg.extranet.availability.R.string.extranet_availability_rooms_for_sale),
                modifier = Modifier.padding(end = 10.dp),
                style = ExtranetTheme.typography.body2
            )
            // With a null error the column holds only the title, so the row's height shrinks back
            // once the error clears.
            if (error != null) {
                ShowError(error)
            }
        }
        Box(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // Counter takes a disabled flag, so enabled is negated here; the count string is
            // passed through without parsing.
            Counter(
                disabled = !enabled,
                count = availableRoomsCount,
                decreaseCount = onDecrease,
                increaseCount = onIncrease
            )
        }
    }
}

@Composable
private fun ShowError(error: AvailabilityRoomError) {
    // error.error is used as a string resource id, so every AvailabilityRoomError value must carry
    // a valid one.
    val text = stringResource(error.error)
    Text(
        text = text,
        modifier = Modifier
            .background(
                color = ExtranetColor.commonRed2,
                shape = RoundedCornerShape(5.dp)
            )
            .padding(horizontal = 5.dp, vertical = 2.dp),
        color = ExtranetColor.white,
        style = ExtranetTheme.typography.notes
    )
}

/**
 * Display-only row; it uses the same label fraction and centred value box as MaxRoomsCount so the
 * values line up in one column.
 */
@Composable
private fun ActiveBookingCount(activeBookingCount: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(etg.extranet.availability.R.string.extranet_availability_count_active_bookings),
            modifier = Modifier.fillMaxWidth(FRACTION),
            style = ExtranetTheme.typography.body2
        )
        Box(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = activeBookingCount,
                modifier = Modifier
                    .background(
                        color = ExtranetColor.slightlyGrayAviaB2B,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Top row of the card; it has only top padding, so the vertical padding of the next row sets the
 * gap between them.
 */
@Composable
private fun MaxRoomsCount(maxRoomsCount: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, start = 15.dp, end = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.extranet_availability_max_count_rooms),
            modifier = Modifier.fillMaxWidth(FRACTION),
            textAlign = TextAlign.Start,
            style = ExtranetTheme.typography.body2
        )
        Box(
            modifier = Modifier
                .padding(vertical = 2.dp)
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = maxRoomsCount,
                modifier = Modifier
                    .background(
                        color = ExtranetColor.slightlyGrayAviaB2B,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
@Preview
fun ComponentRoomsForSalePreview() {
    // The counts are free text, so range strings such as "10-20" render unchanged; the model
    // parameter falls back to its Koin default.
    ComponentRoomsForSale(
        enabled = false,
        maxRoomsCount = "10",
        activeBookingCount = "10-20",
        availableRoomsCount = "0-10",
        increaseCount = {},
        decreaseCount = {}
    )
}
