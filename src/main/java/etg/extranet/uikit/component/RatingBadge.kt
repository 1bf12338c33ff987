/*
 * Draws a badge as a rectangle drawable tinted by rating.transformToRatingColor(), with
 * rating.reviewToString() in white bold text centred on top. The BadgeSize sets the modifier for
 * both the box and the image, and sizeToFontSize picks the text size.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import etg.extranet.uikit.utils.reviewToString
import etg.extranet.uikit.utils.transformToRatingColor

@Composable
fun RatingBadge(rating: Float, badgeSize: BadgeSize) {
    Box(modifier = badgeSize.modifier) {
        // The image gets the same modifier as the Box so it fills the badge. The Text comes after
        // it, so it is drawn above.
        Image(
            painter = painterResource(R.drawable.ic_review_rectangle),
            modifier = badgeSize.modifier,
            colorFilter = ColorFilter.tint(rating.transformToRatingColor()),
            contentDescription = null
        )
        Text(
            text = rating.reviewToString(),
            modifier = Modifier.align(Alignment.Center),
            color = ExtranetColor.white,
            style = ExtranetTheme.typography.body1Bold.copy(fontSize = badgeSize.sizeToFontSize())
        )
    }
}

/**
 * This when is an expression with no else branch, so the compiler needs a branch for each
 * BadgeSize subtype. Medium gives 14sp and Large gives 18sp.
 */
private fun BadgeSize.sizeToFontSize(): TextUnit = when (this) {
    is BadgeSize.Medium -> 14.sp
    is BadgeSize.Large -> 18f.sp
}
