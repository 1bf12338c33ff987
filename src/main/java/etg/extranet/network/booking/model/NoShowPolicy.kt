/*
 * Holds a no-show rule, read from JSON, with its start time under "from_time", an optional penalty
 * and a percent.
 */
package etg.extranet.network.booking.model

import ru.velbetor.storage.serializer.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "from_time" becomes the time of decoding.
 */
@Serializable
data class NoShowPolicy(
    @SerialName("from_time")
    @Serializable(LocalDateTimeSerializer::class)
    val fromTime: LocalDateTime = LocalDateTime.now(),
    val penalty: Penalty? = null,
    val percent: Int = 0
)
