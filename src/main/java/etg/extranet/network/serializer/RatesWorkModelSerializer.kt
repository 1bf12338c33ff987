/*
 * Writes a rate's work model as its constant name in lowercase and reads it back by the same rule;
 * a null model is written as an empty string.
 */
package etg.extranet.network.serializer

import etg.extranet.network.model.rates.WorkModelType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Work model of a rate as "merchant", "agency" or "hybrid".
 */
class RatesWorkModelSerializer : KSerializer<WorkModelType?> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("RatesWorkModel", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: WorkModelType?) {
        encoder.encodeString(value?.name?.lowercase() ?: "")
    }

    override fun deserialize(decoder: Decoder): WorkModelType? {
        val str = decoder.decodeString()
        // The comparison is case-sensitive and gives null when nothing matches, so "Merchant" or
        // "" decode to null without throwing.
        return WorkModelType.entries.firstOrNull { it.name.lowercase() == str }
    }
}
