/*
 * Cancellation request body naming a hotel and booking, serialized with snake_case keys.
 */
package etg.extranet.network.booking.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelBookingBody(
    @SerialName("hotel_id") val hotelId: Int,
    @SerialName("booking_id") val bookingId: Int,
)
