/*
 * Shows a review's positive section by delegating to ReviewBlock with ReviewType.GOOD.
 */
package etg.extranet.reviews.ui.review

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ReviewGoodBlock(
    modifier: Modifier = Modifier,
    text: String?,
) {
    ReviewBlock(modifier, text, ReviewType.GOOD)
}
