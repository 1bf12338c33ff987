/*
 * Tracks a deposit's payment state, decoded from the lowercase JSON strings pending, success and
 * refund.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DepositStatus {
    @SerialName("pending")
    PENDING,

    @SerialName("success")
    SUCCESS,

    @SerialName("refund")
    REFUND,
}
