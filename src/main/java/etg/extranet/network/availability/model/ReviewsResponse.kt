/*
 * Decoded reviews payload; both keys are required, and average_rating arrives as text rather than
 * a number.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewsResponse(
    @SerialName("average_rating") val averageRating: String,
    val reviews: List<Review>
)
