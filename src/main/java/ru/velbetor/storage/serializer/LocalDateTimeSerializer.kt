/*
 * Stores LocalDateTime values as ISO date-time strings. Encoding writes the formatter's text, and
 * decoding parses it back.
 */
package ru.velbetor.storage.serializer

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LocalDateTimeSerializer : KSerializer<LocalDateTime> {

    /**
     * ISO_DATE_TIME also accepts an offset or zone when parsing; LocalDateTime.parse keeps only
     * the local date and time and drops the offset.
     */
    private val formatter = DateTimeFormatter.ISO_DATE_TIME

    override fun deserialize(decoder: Decoder): LocalDateTime =
        LocalDateTime.parse(decoder.decodeString(), formatter)

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            "LocalDateTime", PrimitiveKind.STRING
        )

    override fun serialize(encoder: Encoder, value: LocalDateTime) =
        encoder.encodeString(formatter.format(value))

}
