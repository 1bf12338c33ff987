/*
 * Lays out the top row of a review: the author name is stacked above the date on the left, and a
 * medium rating badge sits at the right edge.
 */
package etg.extranet.reviews.ui.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import etg.extranet.uikit.component.BadgeSize
import etg.extranet.uikit.component.RatingBadge
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun ReviewHeader(
    modifier: Modifier = Modifier,
    authorName: String,
    reviewDate: String,
    rating: Float,
) {
    // SpaceBetween can only push the badge to the far edge because fillMaxWidth makes the row span
    // the full width; without it the row wraps its content and the two parts sit side by side.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = authorName, style = ExtranetTheme.typography.body2Bold)
            Text(text = reviewDate, style = ExtranetTheme.typography.reqular12)
        }
        RatingBadge(rating, BadgeSize.Medium)
    }
}
