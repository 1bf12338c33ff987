/*
 * Serializable cancellation terms: an optional free-cancellation deadline plus penalty rules, each
 * falling back to its default when missing from input.
 */
package etg.extranet.network.booking.model

import ru.velbetor.storage.serializer.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancellationPolicy(
    @SerialName("free_cancellation_before")
    @Serializable(with = LocalDateTimeSerializer::class) val freeCancellationBeforeDate: LocalDateTime? = null,
    @SerialName("penalty_policies")
    val penaltyPolicies: List<PenaltyPolicy> = emptyList()
)
