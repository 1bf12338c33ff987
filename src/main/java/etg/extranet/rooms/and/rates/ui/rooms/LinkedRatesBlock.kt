/*
 * Draws the linked-rates section of a room card: a divider, a bold heading, then one line per rate
 * name, or the single R.string.no line when the list is empty.
 */
package etg.extranet.rooms.and.rates.ui.rooms

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import etg.extranet.rooms.and.hotels.R
import etg.extranet.uikit.component.BlockDivider
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun LinkedRatesBlock(
    modifier: Modifier,
    rates: List<String>,
) {
    // The caller's modifier goes to both the divider and the column, so any padding in it is
    // applied to each of them separately.
    BlockDivider(modifier = modifier)
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.linked_rates),
            style = ExtranetTheme.typography.body2Bold
        )
        if (rates.isEmpty()) {
            Text(
                text = stringResource(R.string.no),
                style = ExtranetTheme.typography.body2
            )
        } else {
            rates.forEach { text ->
                Text(
                    text = text,
                    style = ExtranetTheme.typography.body2
                )
            }
        }
    }
}
