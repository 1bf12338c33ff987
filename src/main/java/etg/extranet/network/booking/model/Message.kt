/*
 * Describes one message tied to a booking, decoded from JSON, where is_hotelier marks whether the
 * hotelier sent it and created_at goes through LocalDateTimeOffsetSerializer into a LocalDateTime.
 */
package etg.extranet.network.booking.model

import etg.extranet.network.serializer.LocalDateTimeOffsetSerializer
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Message(
    @SerialName("is_hotelier") val isHotelier: Boolean,
    @SerialName("created_at") @Serializable(LocalDateTimeOffsetSerializer::class) val createdAt: LocalDateTime,
    @SerialName("text") val text: String,
)
