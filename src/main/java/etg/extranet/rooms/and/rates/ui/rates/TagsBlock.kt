/*
 * Shows a divider and a column of bold, localized labels for a rate's tags, and renders nothing at
 * all when the list is null or empty.
 */
package etg.extranet.rooms.and.rates.ui.rates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import etg.extranet.network.model.rates.RoomsAndRatesTagsType
import etg.extranet.rooms.and.hotels.R
import etg.extranet.uikit.component.BlockDivider
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun TagsBlock(modifier: Modifier, tags: List<RoomsAndRatesTagsType>?) {
    // Returning before the divider means a tagless rate leaves no gap; isNullOrEmpty also
    // smart-casts tags to non-null for the loop below.
    if (tags.isNullOrEmpty()) return
    BlockDivider(modifier = modifier)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tags keep list order, and a repeated tag is shown twice.
        tags.forEach {
            Text(
                text = stringResource(
                    id = when (it) {
                        RoomsAndRatesTagsType.B2B -> R.string.rate_b2b
                        RoomsAndRatesTagsType.PACKAGE -> R.string.rate_package
                        RoomsAndRatesTagsType.CUG -> R.string.rate_cug
                    }
                ),
                style = ExtranetTheme.typography.body2Bold
            )
        }
    }
}
