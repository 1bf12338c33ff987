/*
 * Sort key choices; each constant is serialized as the snake_case string in its SerialName, not as
 * its Kotlin constant name.
 */
package etg.extranet.network.booking.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OrderBy {
    @SerialName("arrival_at")
    ARRIVAL_AT,

    @SerialName("depart_at")
    DEPART_AT,

    @SerialName("created_at")
    CREATED_AT
}
