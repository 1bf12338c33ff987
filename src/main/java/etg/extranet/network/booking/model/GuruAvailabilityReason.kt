/*
 * Gives the reason behind Guru availability, read from snake_case JSON strings such as
 * most_popular, including a disabled case.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class GuruAvailabilityReason {
    @SerialName("cheapest")
    CHEAPEST,

    @SerialName("most_popular")
    MOST_POPULAR,

    @SerialName("hotelier")
    HOTELIER,

    @SerialName("disabled")
    DISABLED,
}
