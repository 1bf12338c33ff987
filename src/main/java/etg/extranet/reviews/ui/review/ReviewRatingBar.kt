/*
 * Draws one labelled rating bar from a single RatingBarRenderModel. A rounded, full-width linear
 * bar is filled in proportion to the rating and coloured by it. A row under it shows the title on
 * the left and the formatted rating on the right.
 */
package etg.extranet.reviews.ui.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.models.RatingBarRenderModel
import etg.extranet.uikit.theme.ExtranetTheme
import etg.extranet.uikit.utils.reviewToString
import etg.extranet.uikit.utils.transformToRatingColor

/**
 * The rating drives the bar's fill, its colour and the number shown. For example, a rating of 7.5
 * gives a progress of 0.75, so three quarters of the track is filled.
 */
@Composable
fun ReviewRatingBar(
    item: RatingBarRenderModel
) {
    // The column stacks the bar above the label row.
    Column {
        // Rating is on a 0..10 scale
        LinearProgressIndicator(
            progress = item.rating / 10f,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp)),
            color = item.rating.transformToRatingColor(),
            strokeCap = ProgressIndicatorDefaults.CircularDeterminateStrokeCap
        )
        // SpaceBetween puts the title at the start and the value at the end of the full width.
        Row(
            modifier = Modifier
                .padding(top = 5.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The title is a string resource id, resolved to text for the current configuration.
            Text(
                text = stringResource(id = item.title),
                style = ExtranetTheme.typography.reqular12
            )
            Text(
                text = item.rating.reviewToString(),
                style = ExtranetTheme.typography.reqular12
            )

        }
    }
}
