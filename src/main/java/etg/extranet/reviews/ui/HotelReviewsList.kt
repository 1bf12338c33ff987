/*
 * Shows a hotel's reviews in one scrolling lazy list on a gray background with side padding. The
 * list holds an optional hotel name title, then a header with the average rating, then one card
 * per review. The delete and reply callbacks go unchanged to every card, each called with a review
 * id. Scroll position lives in the caller's LazyListState, so it survives recomposition.
 */
package etg.extranet.reviews.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.models.ReviewsRenderModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun HotelReviewsList(
    model: ReviewsRenderModel,
    lazyState: LazyListState,
    askToDelete: (reviewId: Int) -> Unit,
    onWriteReplyClick: (reviewId: Int) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .background(color = ExtranetColor.slightlyGrayAviaB2B)
            .padding(horizontal = 15.dp),
        state = lazyState
    ) {
        // A null or empty hotelName adds no title item, so the list then starts with the rating
        // header.
        model.hotelName?.takeIf { it.isNotEmpty() }?.let {
            item {
                Text(
                    text = it,
                    style = ExtranetTheme.typography.title3Bold,
                    modifier = Modifier.padding(top = 15.dp),
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        item { HotelReviewHeader(model.averageRating) }
        // Each review becomes its own item with no key, so items are told apart only by their
        // position in the list.
        items(model.reviews) { review ->
            HotelReviewCard(review, askToDelete, onWriteReplyClick)
        }
    }
}
