/*
 * Carries one timestamp: the JSON key valid_until is parsed by LocalDateTimeSerializer into a
 * non-null LocalDateTime.
 */
package etg.extranet.network.auth.model

import ru.velbetor.storage.serializer.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResendCodeResponse(
    @SerialName("valid_until")
    @Serializable(with = LocalDateTimeSerializer::class)
    val validUntil: LocalDateTime,
)
