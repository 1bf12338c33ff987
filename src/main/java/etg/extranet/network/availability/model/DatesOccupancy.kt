/*
 * Pairs a bar_price string with an integer occupancy, and decoding requires both keys.
 */
package etg.extranet.network.availability.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DatesOccupancy(
    @SerialName("bar_price")
    val barPrice: String,
    @SerialName("occupancy")
    val occupancy: Int,
)
