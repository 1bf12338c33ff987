/*
 * Holds a hotel's id, name and address, read from JSON keys prefixed with hotel_.
 */
package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Hotel(
    @SerialName("hotel_address")
    val address: String,
    @SerialName("hotel_id")
    val id: Int,
    @SerialName("hotel_name")
    val name: String,
)
