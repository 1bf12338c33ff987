/*
 * Draws a divider and then one row that shows a room's floor area and maximum occupancy, each as
 * an icon followed by text. If both values are null, nothing is drawn at all. If only one is
 * present, only that icon and text pair appears. The area text is chosen by unit, and the
 * occupancy text is chosen by plural form.
 */
package etg.extranet.rooms.and.rates.ui.rooms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.models.AreaSize
import etg.extranet.uikit.component.BlockDivider
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun SizeAndOccupancyBlock(
    modifier: Modifier = Modifier,
    size: AreaSize?,
    integer: Int?,
) {
    // Returning early here keeps both the divider and an empty row off the screen when there is
    // nothing to show.
    if (size == null && integer == null) {
        return
    }
    // The divider and the row get the same caller modifier, so any padding or size set by the
    // caller applies to both.
    BlockDivider(modifier)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (size != null) {
            // The unit picks the format string. SquareFeet uses the imperial resource,
            // SquareMeters uses the metric one, and size.value is placed into whichever is chosen.
            val sizeText =
                when (size) {
                    is AreaSize.SquareFeet -> {
                        stringResource(
                            R.string.room_area_size_imperial,
                            size.value,
                        )
                    }

                    is AreaSize.SquareMeters -> {
                        stringResource(
                            R.string.room_area_size,
                            size.value,
                        )
                    }
                }
            Icon(
                painter = painterResource(R.drawable.ic_room_size),
                contentDescription = "",
                modifier = Modifier.padding(end = 5.dp),
                tint = ExtranetColor.black_0d7,
            )
            // The 15dp end padding keeps the area text apart from the occupancy icon that may come
            // after it.
            Text(
                text = sizeText,
                modifier = Modifier.padding(end = 15.dp),
                style = ExtranetTheme.typography.reqular14,
            )
        }

        if (integer != null) {
            Icon(
                painter = painterResource(etg.extranet.uikit.R.drawable.ic_person),
                contentDescription = "",
                modifier = Modifier.padding(end = 5.dp),
                tint = ExtranetColor.black_0d7,
            )
            // The integer is passed twice. The first copy picks the plural form and the second
            // fills the format argument, so 1 gives the singular text with "1" and 3 gives the
            // plural text with "3".
            Text(
                text =
                    pluralStringResource(
                        R.plurals.room_max_occupancy,
                        integer,
                        integer,
                    ),
                style = ExtranetTheme.typography.reqular14,
            )
        }
    }
}
