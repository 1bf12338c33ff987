/*
 * Holds an optional payment error reason and state, each null when absent.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentError(
    val reason: PaymentErrorReason? = null,
    val state: PaymentErrorState? = null,
)
