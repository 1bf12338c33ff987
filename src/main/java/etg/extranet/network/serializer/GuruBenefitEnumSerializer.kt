/*
 * Converts GuruBenefitEnum to and from its originalName string for kotlinx.serialization. The
 * descriptor declares a primitive string, so formats such as JSON write a plain value.
 */
package etg.extranet.network.serializer

import etg.extranet.network.model.GuruBenefitEnum
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A guru benefit carried as its originalName, such as "free_breakfast".
 */
class GuruBenefitEnumSerializer : KSerializer<GuruBenefitEnum> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("GuruBenefitEnum", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: GuruBenefitEnum) {
        encoder.encodeString(value.originalName)
    }

    override fun deserialize(decoder: Decoder): GuruBenefitEnum {
        val str = decoder.decodeString()
        // Finds the entry whose originalName matches the text exactly, case included. Unknown text
        // fails decoding with a SerializationException instead of falling back to a default.
        return GuruBenefitEnum.entries.firstOrNull { it.originalName == str }
            ?: throw SerializationException("Unknown guru benefit '$str'")
    }
}
