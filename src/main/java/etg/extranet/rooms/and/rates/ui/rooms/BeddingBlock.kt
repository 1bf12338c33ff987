/*
 * Renders a room's bedding configurations as a compact list under a divider. Each configuration is
 * a list of bedding entries. At most the first two configurations get a heading and one row per
 * entry, and one count line stands in for any others. getTitle supplies the heading and drops it
 * when there is only one configuration, so a single layout carries no number.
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
import etg.extranet.rooms.and.rates.models.BeddingsDisplayModel
import etg.extranet.uikit.component.BlockDivider
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun BeddingBlock(
    modifier: Modifier = Modifier,
    list: List<List<BeddingsDisplayModel>>? = null,
) {
    // Returning before the divider means a null or empty list draws nothing at all, not even a
    // stray separator.
    if (list.isNullOrEmpty()) return
    BlockDivider(modifier)
    list.forEachIndexed { i, it ->
        // Only the first two configurations are listed; the rest are shown as a count.
        if (i < 2) {
            // Inside this let, `it` is the title string; once the let closes, `it` again means the
            // current configuration list.
            getTitle(list, i)?.let {
                Text(
                    text = it,
                    modifier = modifier,
                    style = ExtranetTheme.typography.body2Bold
                )
            }
            it.forEach {
                Row(
                    modifier = modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A quantity of 1 or less shows no multiplier prefix, so a single bed reads as
                    // just the icon and its name.
                    if (it.quantity > 1) {
                        Text(
                            text = "${it.quantity} x",
                            modifier = Modifier.padding(end = 5.dp),
                            style = ExtranetTheme.typography.body1Bold
                        )
                    }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_universal_bedding),
                        contentDescription = "Bed",
                        modifier = Modifier.padding(end = 5.dp),
                        tint = ExtranetColor.black
                    )
                    Text(
                        text = it.name,
                        style = ExtranetTheme.typography.body1Bold
                    )
                }
            }
        } else {
            // The count covers everything from the third configuration onward: with 5
            // configurations, i is 2 here and the count is 3.
            Text(
                text = pluralStringResource(
                    id = R.plurals.rooms_and_rates_extra_configurations,
                    count = list.size - i,
                    list.size - i
                ),
                modifier = modifier,
                style = ExtranetTheme.typography.body1Bold
            )

            // Leaving the whole composable stops forEachIndexed from drawing another count line
            // for each later index.
            return
        }
    }
}

@Composable
fun getTitle(list: List<List<BeddingsDisplayModel>>?, i: Int): String? {
    // With exactly one configuration no heading is shown. Otherwise the index becomes one-based,
    // so i = 0 gives the configuration label followed by " 1:".
    return if (list?.size == 1) {
        null
    } else {
        stringResource(R.string.rooms_and_rates_configuration).plus(" ${i + 1}:")
    }

}
