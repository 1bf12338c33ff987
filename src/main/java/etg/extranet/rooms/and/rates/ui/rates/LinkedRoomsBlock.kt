/*
 * Shows a titled section of linked room names, preceded by a divider, with a fallback line when
 * there are none; the caller supplies the plain display strings and a modifier that is shared by
 * the divider and the column.
 */
package etg.extranet.rooms.and.rates.ui.rates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import etg.extranet.rooms.and.hotels.R
import etg.extranet.uikit.component.BlockDivider
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun LinkedRoomsBlock(modifier: Modifier, rooms: List<String>) {
    // The divider and heading are drawn even for an empty list, so this section always takes up
    // space.
    BlockDivider(modifier = modifier)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.linked_rooms),
            style = ExtranetTheme.typography.body2Bold
        )
        // With no rooms, the "no" text is shown so the heading is never left alone.
        if (rooms.isEmpty()) {
            Text(
                text = stringResource(id = R.string.no),
                style = ExtranetTheme.typography.body2
            )
        } else {
            // Names are shown verbatim in list order; duplicates repeat.
            rooms.forEach {
                Text(
                    text = it,
                    style = ExtranetTheme.typography.body2
                )
            }
        }
    }
}
