/*
 * Holds one booking penalty window decoded by kotlinx.serialization, with the snake_case time keys
 * parsed through LocalDateTimeSerializer.
 */
package etg.extranet.network.booking.model

import ru.velbetor.storage.serializer.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let JSON that lacks a key still decode: absent times become null and an absent penalty
 * becomes Penalty().
 */
@Serializable
data class PenaltyPolicy(
    @SerialName("end_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    val endAtDate: LocalDateTime? = null,
    val penalty: Penalty = Penalty(),
    @SerialName("start_at")
    @Serializable(with = LocalDateTimeSerializer::class)
    val startAtDate: LocalDateTime? = null,
)
