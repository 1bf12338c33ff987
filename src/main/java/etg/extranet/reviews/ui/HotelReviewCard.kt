/*
 * Renders one review as a rounded white card. It stacks the header, rating bars, Wi-Fi, positive
 * and negative blocks, then the reply block. The two callbacks are passed in by the caller and are
 * only invoked with this review's id. The reply block also gets a two-item menu whose edit entry
 * reuses the write-reply callback.
 */
package etg.extranet.reviews.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.R
import etg.extranet.reviews.models.ReviewRenderModel
import etg.extranet.reviews.ui.reply.ReplyBlock
import etg.extranet.reviews.ui.review.ReviewGoodBlock
import etg.extranet.reviews.ui.review.ReviewHeader
import etg.extranet.reviews.ui.review.ReviewsNegativeBlock
import etg.extranet.reviews.ui.review.ReviewRatingList
import etg.extranet.reviews.ui.review.ReviewWifiBlock
import etg.extranet.uikit.component.MenuAction
import etg.extranet.uikit.theme.ExtranetColor
import java.util.Locale

@Composable
internal fun HotelReviewCard(
    review: ReviewRenderModel,
    askToDelete: (Int) -> Unit,
    onWriteReplyClick: (Int) -> Unit
) {
    // Modifier order matters here. The first bottom padding sits outside the background and spaces
    // cards apart. The clip follows the rounded background, and the later paddings are inner
    // spacing inside the card.
    Column(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .background(ExtranetColor.white, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .padding(top = 10.dp, bottom = 15.dp)
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ReviewHeader(
            authorName = review.authorName,
            reviewDate = review.reviewDate.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() },
            rating = review.rating,
        )

        ReviewRatingList(
            modifier = Modifier.padding(top = 5.dp),
            data = review.ratingBars
        )

        ReviewWifiBlock(
            modifier = Modifier.padding(top = 10.dp),
            wifi = review.wifiReview
        )

        ReviewGoodBlock(
            modifier = Modifier.padding(top = 10.dp),
            text = review.reviewPlus
        )

        ReviewsNegativeBlock(
            modifier = Modifier.padding(top = 10.dp),
            text = review.reviewMinus
        )

        ReplyBlock(
            modifier = Modifier.padding(top = 10.dp),
            reviewId = review.id,
            model = review.reply,
            onWriteReplyClick = onWriteReplyClick,
            dropDownActions = getDropDownMenuItems(
                reviewId = review.id,
                reviewStringRes = stringResource(id = R.string.review_edit),
                askToDelete = askToDelete,
                deleteStringRes = stringResource(id = R.string.review_delete),
                openReplyDialog = onWriteReplyClick
            )
        )
    }
}

/**
 * Builds the reply menu in a fixed order, edit then delete. Each action captures reviewId, so a
 * tap reports the id of the card that built it. The edit action calls the same callback as writing
 * a new reply.
 */
private fun getDropDownMenuItems(
    reviewId: Int,
    reviewStringRes: String,
    askToDelete: (Int) -> Unit,
    deleteStringRes: String,
    openReplyDialog: (Int) -> Unit
): List<MenuAction> =
    listOf(
        MenuAction(
            text = reviewStringRes,
            icon = R.drawable.ic_pencil,
            action = { openReplyDialog(reviewId) }
        ),
        MenuAction(
            text = deleteStringRes,
            icon = R.drawable.ic_trash_can,
            action = { askToDelete(reviewId) }
        )
    )
