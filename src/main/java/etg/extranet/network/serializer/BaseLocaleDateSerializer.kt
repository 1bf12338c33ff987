/*
 * Gives nullable LocalDate serializers a shared string form. Subclasses supply only the formatter
 * and the descriptor's serial name, and both directions go through that formatter.
 */
package etg.extranet.network.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

abstract class BaseLocaleDateSerializer : KSerializer<LocalDate?> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(getSerialName(), PrimitiveKind.STRING)

    abstract fun getFormatter(): DateTimeFormatter
    abstract fun getSerialName(): String

    override fun serialize(encoder: Encoder, value: LocalDate?) {
        // Only a non-null date is encoded; for null no value is written.
        if (value != null) {
            val str = getFormatter().format(value)
            encoder.encodeString(str)
        }
    }

    override fun deserialize(decoder: Decoder): LocalDate? {
        return try {
            LocalDate.parse(decoder.decodeString(), getFormatter())
        } catch (e: DateTimeParseException) {
            null
        }
    }
}
