/*
 * Renders one review section as a colored, localized label above the review text, with the label's
 * string and color picked from the ReviewType; nothing at all is drawn when the text is null or
 * empty.
 */
package etg.extranet.reviews.ui.review

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.reviews.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun ReviewBlock(
    modifier: Modifier = Modifier,
    text: String?,
    reviewType: ReviewType,
) {
    // Null or empty text also hides the label and spacer, so a missing section leaves no heading
    // or gap.
    if(!text.isNullOrEmpty()) {
        // The caller's modifier is applied only to this label; the spacer and the body text do not
        // use it.
        Text(
            text = stringResource(reviewType.toText()),
            modifier = modifier,
            color = reviewType.toColor(),
            style = ExtranetTheme.typography.body1Bold
        )
        Spacer(Modifier.height(5.dp))
        Text(text = text, style = ExtranetTheme.typography.body2)
    }
}

/**
 * This `when` has no else branch, so adding a ReviewType value stops compilation here and in
 * toText until that value is mapped.
 */
private fun ReviewType.toColor(): Color = when (this) {
    ReviewType.GOOD -> ExtranetColor.lightGreen
    ReviewType.NEGATIVE -> ExtranetColor.headerRed
}

private fun ReviewType.toText(): Int = when (this) {
    ReviewType.GOOD -> R.string.review_label_good
    ReviewType.NEGATIVE -> R.string.review_label_negative
}
