package etg.extranet.network.booking.model

import kotlinx.serialization.Serializable

/**
 * Booking response
 */
@Serializable
data class BookingResponse(val booking: Booking)
