/*
 * Draws a rounded, light-blue bubble that holds a pencil icon followed by a write-reply label, and
 * passes this review's id to the caller when it is tapped. It keeps no state of its own; the
 * caller decides what the tap opens.
 */
package etg.extranet.reviews.ui.reply

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun ReplyWrite(
    reviewId: Int,
    onWriteReplyClick: (Int) -> Unit
) {
    val bubbleShape = RoundedCornerShape(10.dp)
    // Modifier order matters here. Clip comes before clickable, so the touch ripple stays inside
    // the rounded corners. Padding comes after clickable, so the padded edge of the bubble is
    // tappable too.
    Column(
        modifier = Modifier.background(
            color = ExtranetColor.transparentBlue,
            shape = RoundedCornerShape(10.dp)
        )
            .clip(bubbleShape)
            .clickable {
                // Hands back the reviewId this composable was given, so one callback can serve
                // many reviews.
                onWriteReplyClick(reviewId)
            }
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // A null content description hides the icon from screen readers; the text beside it
            // carries the meaning.
            Image(
                painterResource(R.drawable.ic_pencil),
                null,
                colorFilter = ColorFilter.tint(ExtranetTheme.colorScheme.blueBrand)
            )

            Spacer(modifier = Modifier.width(5.dp))

            Text(
                text = stringResource(R.string.review_write_review),
                color = ExtranetTheme.colorScheme.blueBrand,
                style = ExtranetTheme.typography.body1
            )
        }
    }
}
