/*
 * A reply decoded from JSON, with its text, numeric status and an optional creation date.
 */
package etg.extranet.network.availability.model

import etg.extranet.network.serializer.DateTimeWithMillisSerializer
import java.time.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * createdAt goes through DateTimeWithMillisSerializer into a LocalDate, which keeps no time of
 * day.
 */
@Serializable
data class Reply(
    @Serializable(with = DateTimeWithMillisSerializer::class)
    @SerialName("created_at")
    val createdAt: LocalDate?,
    @SerialName("reply_text")
    val replyText: String,
    val status: Int,
)
