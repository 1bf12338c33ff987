/*
 * Maps payment error reason strings to constants; wire names come from SerialName, not the Kotlin
 * names.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentErrorReason {
    @SerialName("card")
    CARD,
    @SerialName("card_type")
    CARD_TYPE,
    @SerialName("card_money")
    CARD_MONEY,
    @SerialName("cvc_req")
    CVC_REQUIRED,
}
