/*
 * Uses the same scheme as the LocalDate base, but for nullable ZonedDateTime. Subclasses provide
 * the formatter and serial name, and reading and writing both use that formatter.
 */
package etg.extranet.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

abstract class BaseZonedDateSerializer : KSerializer<ZonedDateTime?> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(getSerialName(), PrimitiveKind.STRING)

    abstract fun getFormatter(): DateTimeFormatter
    abstract fun getSerialName(): String

    override fun serialize(encoder: Encoder, value: ZonedDateTime?) {
        // Null values produce no encoded output.
        if (value != null) {
            val str = getFormatter().format(value)
            encoder.encodeString(str)
        }
    }

    override fun deserialize(decoder: Decoder): ZonedDateTime? {
        return try {
            // The formatter's pattern must carry zone or offset data; without it parsing fails,
            // and the catch below turns the result into null.
            ZonedDateTime.parse(decoder.decodeString(), getFormatter())
        } catch (e: DateTimeParseException) {
            null
        }
    }
}
