/*
 * Draws a rounded gray label that heads a group of bookings, showing either a date string or a
 * localized Today or Tomorrow text, plus a preview of the Today case.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.BookingListItem
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * The count parameter holds the chip variant, not a number; withTopPadding true gives 10dp above
 * and below, false gives 0dp above and 10dp below.
 */
@Composable
fun DateChip(count: BookingListItem.DateChip, withTopPadding: Boolean) {
    Row(
        modifier = Modifier
            .padding(top = if (withTopPadding) 10.dp else 0.dp, bottom = 10.dp)
            .background(color = ExtranetColor.gray, RoundedCornerShape(10.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The when has no else branch, so the three DateChip variants must cover every case, and a
        // new variant needs its own branch here.
        val chipText = when (count) {
            is BookingListItem.DateChip.Date -> count.date
            is BookingListItem.DateChip.Today -> stringResource(R.string.bookings_today)
            is BookingListItem.DateChip.Tomorrow -> stringResource(R.string.bookings_tomorrow)
        }
        // Horizontal padding keeps the white text off the chip's rounded edges.
        Text(
            modifier = Modifier.padding(horizontal = 5.dp),
            text = chipText,
            color = ExtranetColor.white,
            style = ExtranetTheme.typography.body2
        )
    }
}

@Preview(widthDp = 128, heightDp = 64)
@Composable
private fun BookingsCountChipPreview() {
    DateChip(count = BookingListItem.DateChip.Today, withTopPadding = true)
}
