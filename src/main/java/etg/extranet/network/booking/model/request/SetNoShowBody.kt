/*
 * Serializable body with only booking_id and hotel_id; neither has a default, so decoding fails
 * when either key is missing.
 */
package etg.extranet.network.booking.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetNoShowBody(
    @SerialName("booking_id") val bookingId: Int,
    @SerialName("hotel_id") val hotelId: Int
)
