/*
 * Display form of one review: ratings, six rating bars, optional reply, formatted date, texts and
 * optional wifi label resource.
 */
package etg.extranet.reviews.models

import androidx.annotation.StringRes

data class ReviewRenderModel(
    val id: Int,
    val authorName: String,
    val rating: Float,
    val ratingBars: List<RatingBarRenderModel>,
    val reply: ReplyRenderModel?,
    val reviewDate: String,
    val reviewMinus: String?,
    val reviewPlus: String?,
    @StringRes val wifiReview: Int?
)
