/*
 * Maps the payment error state strings available, active and unavailable to constants through
 * SerialName.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentErrorState {
    @SerialName("available")
    AVAILABLE,
    @SerialName("active")
    ACTIVE,
    @SerialName("unavailable")
    UNAVAILABLE,
}
