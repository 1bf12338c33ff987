/*
 * Screen state: optional hotel name, average rating and mapped reviews.
 */
package etg.extranet.reviews.models

data class ReviewsRenderModel(
    val hotelName: String?,
    val averageRating: Float,
    val reviews: List<ReviewRenderModel>
)
