/*
 * Identifies a hotel review and carries an optional reply text, sent with snake_case JSON keys.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewRequestBody(
    @SerialName("hotel_id") val hotelId: Int,
    @SerialName("review_id") val reviewId: Int,
    @SerialName("reply_text") val reply: String? = null
)
