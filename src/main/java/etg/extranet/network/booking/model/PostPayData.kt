/*
 * Carries post-payment details decoded from snake_case JSON keys, and either field that is absent
 * decodes to null.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostPayData(
    @SerialName("cancellation_available_in")
    val cancellationAvailableIn: Long? = null,
    @SerialName("payment_error")
    val paymentError: PaymentError? = null,
)
