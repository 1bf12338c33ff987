/*
 * Serializable body that sends a hotel and booking pair as the JSON keys hotel_id and booking_id.
 */
package etg.extranet.network.booking.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelPaymentErrorBody(
    @SerialName("hotel_id") val hotelId: Int,
    @SerialName("booking_id") val bookingId: Int
)
