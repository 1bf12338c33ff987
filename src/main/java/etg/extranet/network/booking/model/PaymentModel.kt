/*
 * Maps the postpay and prepay payment model strings to enum constants.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentModel {
    @SerialName("postpay")
    POST_PAY,
    @SerialName("prepay")
    PRE_PAY,
}
