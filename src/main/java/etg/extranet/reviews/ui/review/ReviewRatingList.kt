/*
 * Lays out rating bars in two equal-width columns side by side. Both columns walk the whole list
 * and pick items by index parity, so each keeps the list's order.
 */
package etg.extranet.reviews.ui.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.models.RatingBarRenderModel

@Composable
internal fun ReviewRatingList(
    modifier: Modifier = Modifier,
    data: List<RatingBarRenderModel>
) {
    // Even-indexed items go to the left column, odd-indexed to the right
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both columns have weight 1f, so they split the width left after the 10dp gap evenly.
        // With five items, the left column gets indices 0, 2 and 4 and the right gets 1 and 3, so
        // the left can be one bar longer. An empty list leaves both columns empty.
        Column(modifier = Modifier.weight(1f)) {
            data.forEachIndexed { index, model ->
                if (index % 2 == 0) {
                    ReviewRatingBar(item = model)
                }
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            data.forEachIndexed { index, model ->
                if (index % 2 == 1) {
                    ReviewRatingBar(item = model)
                }
            }
        }
    }

}
