/*
 * Converts a network reviews response into the render models the reviews screen draws, turning
 * ratings into floats, dates into display strings and status or wifi codes into string resource
 * ids and colors. invoke walks every review and hands its reply, detailed scores and wifi value to
 * the helpers below. The detailed scores go to the rating bar extension in the companion file.
 * mapFreshReply builds a reply model from text alone, so a reply just sent can be shown before the
 * server returns it. Both formatters are built once per mapper instance, so they keep the default
 * locale from construction time.
 */
package etg.extranet.reviews.mappers

import androidx.annotation.StringRes
import etg.extranet.network.availability.model.Reply
import etg.extranet.network.availability.model.ReviewsResponse
import etg.extranet.reviews.R
import etg.extranet.reviews.models.ReplyRenderModel
import etg.extranet.reviews.models.ReviewRenderModel
import etg.extranet.reviews.models.ReviewsRenderModel
import etg.extranet.uikit.theme.ExtranetColor
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class ReviewResponseToRenderModelMapper {

    /**
     * LLLL is the standalone month name, so review dates show only month and year; later locale
     * changes are not picked up by this instance.
     */
    private val monthYearTimeFormatter = DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault())
    /**
     * Gives day, month name and year; it is used for both server replies and fresh replies, so the
     * two look the same.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.getDefault())

    /**
     * A null or false hotelSingleInList keeps the hotel name; only true hides it.
     */
    operator fun invoke(data: ReviewsResponse, hotelName: String?, hotelSingleInList: Boolean?): ReviewsRenderModel {
        return ReviewsRenderModel(
            // The hotel name is hidden when it is the only hotel in the list
            hotelName = if (hotelSingleInList == true) null else hotelName,
            averageRating = data.averageRating.toFloat(),
            reviews = data.reviews.map { review ->
                ReviewRenderModel(
                    id = review.id,
                    authorName = review.orderContext.authorName,
                    rating = review.rating.toFloat(),
                    reviewDate = review.reviewDate?.format(monthYearTimeFormatter).orEmpty(),
                    reviewMinus = review.reviewMinus,
                    reviewPlus = review.reviewPlus,
                    reply = review.reply.mapReply(),
                    ratingBars = review.detailed.toRatingBarRenderModels(),
                    wifiReview = getWifiReviewString(review.detailed.wifiQuality)
                )
            }
        )
    }

    /**
     * The status is fixed to the on-moderation resource and orange, the same pair that status code
     * 1 maps to below. The date is the device's current time, not a server timestamp.
     */
    fun mapFreshReply(reply: String): ReplyRenderModel {
        return ReplyRenderModel(
            replyText = reply,
            statusResource = R.string.review_reply_on_moderation,
            statusColor = ExtranetColor.commonOrange,
            createdDate = LocalDateTime.now().format(dateTimeFormatter)
        )
    }

    private fun Reply?.mapReply(): ReplyRenderModel? {
        return this?.let { reply ->
            ReplyRenderModel(
                replyText = reply.replyText,
                statusResource = getReviewStatusResource(reply.status),
                statusColor = getStatusColor(reply.status),
                createdDate = reply.createdAt?.format(dateTimeFormatter)
            )
        }
    }

    // 1 - on moderation, 2 - published, 3 - rejected
    @StringRes
    private fun getReviewStatusResource(status: Int): Int? = when (status) {
        1 -> R.string.review_reply_on_moderation
        2 -> R.string.review_reply_published
        3 -> R.string.review_reply_rejected
        else -> null
    }

    /**
     * The colors follow the same codes as getReviewStatusResource. An unknown code gets gray here
     * while its label is null, so the status shows with no text.
     */
    private fun getStatusColor(status: Int) = when (status) {
        1 -> ExtranetColor.commonOrange
        2 -> ExtranetColor.lightGreen
        3 -> ExtranetColor.commonRed2
        else -> ExtranetColor.gray
    }

    /**
     * Matching is exact and case-sensitive; any other value returns null, which leaves the review
     * with no wifi label.
     */
    private fun getWifiReviewString(wifiStatus: String): Int? = when (wifiStatus) {
        "WIFI_UNUSED" -> R.string.review_wifi_unused
        "WIFI_PERFECT" -> R.string.review_wifi_perfect
        "WIFI_SLOW" -> R.string.review_wifi_slow
        "WIFI_MISSING" -> R.string.review_wifi_missing
        "WIFI_DOWNTIME" -> R.string.review_wifi_downtime
        else -> null
    }
}
