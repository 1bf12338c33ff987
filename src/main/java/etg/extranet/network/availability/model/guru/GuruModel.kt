/*
 * Holds Guru settings decoded from JSON, mapping snake_case keys onto Kotlin properties.
 */
package etg.extranet.network.availability.model.guru

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so every key must be present to decode.
 */
@Serializable
data class GuruModel(
    @SerialName("guru_validations")
    val guruValidations: GuruValidations,
    @SerialName("is_guru_enabled")
    val isGuruEnabled: Boolean,
    @SerialName("levels")
    val levels: List<Level>,
    @SerialName("room_categories")
    val roomCategories: List<RoomCategory>
)
