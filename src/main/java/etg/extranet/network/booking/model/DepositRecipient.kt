/*
 * Names who receives a deposit, mapped from the JSON strings etg and hotel.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DepositRecipient {
    @SerialName("etg")
    ETG,

    @SerialName("hotel")
    HOTEL,
}
