/*
 * Serializable sort setting that pairs an ordering field, read and written under the JSON key
 * "by", with a sort direction.
 */
package etg.extranet.network.booking.model

import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SortingFilter(
    @SerialName("by") val orderBy: OrderBy,
    val type: SortingDirection
)
