/*
 * Request sort order, serialized as "asc" or "desc" instead of the constant names.
 */
package etg.extranet.network.booking.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SortingDirection {
    @SerialName("asc")
    ASCENDING,

    @SerialName("desc")
    DESCENDING
}
