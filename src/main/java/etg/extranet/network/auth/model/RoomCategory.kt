/*
 * Maps a JSON room category, where id and name are required.
 */
package etg.extranet.network.auth.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If max_occupancy or room_count is missing, it is decoded as 0 rather than failing.
 */
@Serializable
data class RoomCategory(
    val id: Int,
    val name: String,
    @SerialName("max_occupancy")
    val maxOccupancy: Int = 0,
    @SerialName("room_count")
    val roomCount: Int = 0,
)
