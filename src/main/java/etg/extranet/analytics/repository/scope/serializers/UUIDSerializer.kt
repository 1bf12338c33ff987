/*
 * Lets kotlinx.serialization store a java.util.UUID as its canonical string, such as
 * 123e4567-e89b-12d3-a456-426614174000, and parse it back.
 */
package etg.extranet.analytics.repository.scope.serializers

import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class UUIDSerializer : KSerializer<UUID> {

    /**
     * A new descriptor is built on each access and declares a primitive string kind named "uuid".
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            "uuid",
            PrimitiveKind.STRING,
        )

    override fun serialize(encoder: Encoder, value: UUID) =
        encoder.encodeString(value.toString())


    /**
     * UUID.fromString throws IllegalArgumentException on malformed text, so a corrupted stored
     * value fails to decode instead of becoming null.
     */
    override fun deserialize(decoder: Decoder): UUID =
        UUID.fromString(decoder.decodeString())
}
