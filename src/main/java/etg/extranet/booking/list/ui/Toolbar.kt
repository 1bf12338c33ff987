/*
 * The booking list header, built from a small data holder and a composable of the same name that
 * renders it. The composable always shows the bookings title. The hotel name and id follow only
 * when a name is present, and a preview renders sample values.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import etg.extranet.booking.list.R
import etg.extranet.uikit.component.IdTitleText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Both fields default to null, so Toolbar() produces a header with the title alone.
 */
internal data class Toolbar(
    val hotelName: String? = null,
    val hotelId: Int? = null,
)

@Composable
internal fun Toolbar(
    item: Toolbar,
) {
    /**
     * White full-width column with 15dp padding and 5dp between the title, name and id.
     */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = ExtranetColor.white)
            .padding(15.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.bookings_title),
            style = ExtranetTheme.typography.title4Bold,
        )
        // A null or empty name hides the whole hotel block, including the id even when hotelId is
        // set.
        if (!item.hotelName.isNullOrEmpty()) {
            Text(
                text = item.hotelName,
                style = ExtranetTheme.typography.title3Bold,
            )
            // The id is shown only when it is non-null. For example, the name "Norm hotel" with a
            // null id shows the name without an id line.
            item.hotelId?.let {
                IdTitleText(id = item.hotelId)
            }
        }
    }
}

/**
 * Renders the header with a hotel name and an id so that every row is visible in the preview.
 */
@Preview
@Composable
private fun ToolbarPreview() {
    Toolbar(
        Toolbar(
            hotelName = "Norm hotel", hotelId = 1234565
        )
    )
}
