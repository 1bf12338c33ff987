/*
 * Booking states and the lowercase names they use when serialized.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BookingStatus {
    @SerialName("completed")
    COMPLETED,
    /**
     * Has no SerialName, so its serialized value is the constant name ENDED itself.
     */
    ENDED,

    @SerialName("cancelled")
    CANCELLED,

    @SerialName("noshow")
    NO_SHOW,
}
