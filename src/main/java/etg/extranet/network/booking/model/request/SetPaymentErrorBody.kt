/*
 * Request body holding a hotel id, a booking id and a payment error reason, serialized under the
 * JSON keys hotel_id, booking_id and reason.
 */
package etg.extranet.network.booking.model.request

import etg.extranet.network.booking.model.PaymentErrorReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SetPaymentErrorBody(
    @SerialName("hotel_id") val hotelId: Int,
    @SerialName("booking_id") val bookingId: Int,
    @SerialName("reason") val errorReason: PaymentErrorReason
)
