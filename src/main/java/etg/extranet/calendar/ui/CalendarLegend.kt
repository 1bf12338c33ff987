/*
 * Draws the static legend of the availability calendar. CalendarLegend lists one LegendItem per
 * mark. Each item is a 40 dp rounded sample box on a status background, followed by its meaning.
 * The selected-dates sample reuses drawSegmentedBorder, the same helper the calendar's cells use.
 * Nothing here reads calendar state.
 */
package etg.extranet.calendar.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.calendar.R
import etg.extranet.calendar.ui.utils.BorderOfCell
import etg.extranet.calendar.ui.utils.drawSegmentedBorder
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Explains the marks of the calendar cells: the selection border, the restriction lock, the count
 * of rooms for sale and the background of each date status, with the reasons a date is
 * unavailable.
 */
@Composable
fun CalendarLegend() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.extranet_calendar_marker),
            style = ExtranetTheme.typography.title3Bold
        )
        LegendItem(R.string.extranet_calendar_selected_dates) {
            // Fills the 40 dp sample slot with a full segmented border in the secondary brand
            // colour, showing how a selected cell is outlined.
            Box(
                Modifier
                    .size(40.dp)
                    .drawSegmentedBorder(3.dp, ExtranetTheme.colorScheme.secondaryBrandColor, 20, BorderOfCell.Full)
            )
        }
        LegendItem(R.string.extranet_calendar_availability_of_restrictions) {
            Icon(
                painter = painterResource(etg.extranet.uikit.R.drawable.ic_lock),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = ExtranetColor.brandEtg
            )
        }
        LegendItem(R.string.extranet_calendar_number_of_rooms_for_sale) {
            // This is sample text only; nothing reads a real room count here.
            Text(text = "5", style = ExtranetTheme.typography.body1)
        }
        // The open-for-sale entry pairs the transparent green background with a small status icon.
        // The closed and unavailable entries below show only their background colour.
        LegendItem(R.string.extranet_calendar_room_is_opened_for_sale, ExtranetColor.transparentGreen) {
            Image(
                painter = painterResource(R.drawable.ic_legend_status_ok),
                contentDescription = "",
                modifier = Modifier.size(12.dp)
            )
        }
        // No sample is passed, so the default empty content leaves just the coloured box.
        LegendItem(R.string.extranet_calendar_room_is_closed_for_sale, ExtranetColor.red)
        LegendItem(R.string.extranet_calendar_room_is_unavailable, ExtranetColor.slightlyGrayAviaB2B)
        // The 55 dp indent is the sample's 40 dp plus the text's 15 dp start padding, so these
        // lines start under the unavailable entry's text.
        Column(modifier = Modifier.padding(start = 55.dp)) {
            // These are the reasons a date can be unavailable, listed in grey beneath that entry.
            listOf(
                R.string.extranet_calendar_no_active_tariffs,
                R.string.extranet_calendar_no_prices,
                R.string.extranet_calendar_no_rooms_for_sale,
            ).forEach {
                Text(
                    text = stringResource(it),
                    color = ExtranetColor.gray,
                    style = ExtranetTheme.typography.body1
                )
            }
        }
    }
}

/**
 * One legend line: a cell-sized sample on the given background, then its meaning.
 */
@Composable
private fun LegendItem(
    textRes: Int,
    background: Color = ExtranetColor.transparent,
    sample: @Composable () -> Unit = {},
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Clip comes before background, so the colour fills only the rounded 10 dp shape. The
        // sample is centred in the box.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(background),
            contentAlignment = Alignment.Center
        ) {
            sample()
        }
        Text(
            text = stringResource(textRes),
            modifier = Modifier.padding(start = 15.dp),
            style = ExtranetTheme.typography.body2
        )
    }
}
