/*
 * Serializable body pairing a booking id and hotel id with message text, encoded under the keys
 * booking_id, hotel_id and text.
 */
package etg.extranet.network.booking.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendMessageBody(
    @SerialName("booking_id") val bookingId: Int,
    @SerialName("hotel_id") val hotelId: Int,
    @SerialName("text") val text: String
)
