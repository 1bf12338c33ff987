/*
 * Pairs a hotel id with Guru settings for serialization under snake_case keys.
 */
package etg.extranet.network.availability.model.guru

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Room categories are plain Int values here, unlike the RoomCategory objects in GuruModel.
 */
@Serializable
data class GuruUpdateRequest(
    @SerialName("hotel_id")
    val hotelId: Int,
    @SerialName("is_guru_enabled")
    val isGuruEnabled: Boolean,
    @SerialName("levels")
    val levels: List<Level>,
    @SerialName("room_categories")
    val roomCategories: List<Int>
)
