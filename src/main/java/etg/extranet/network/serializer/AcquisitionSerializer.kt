/*
 * Maps AcquisitionType to and from a JSON string using its lowercased text. When reading, it
 * matches entry names without regard to case.
 */
package etg.extranet.network.serializer

import etg.extranet.network.model.rates.AcquisitionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AcquisitionSerializer : KSerializer<AcquisitionType?> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Acquisition", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: AcquisitionType?) {
        // A null value is written as an empty string.
        encoder.encodeString(value?.toString()?.lowercase() ?: "")
    }

    override fun deserialize(decoder: Decoder): AcquisitionType? {
        val str = decoder.decodeString()
        // An unmatched string yields null rather than an exception.
        return AcquisitionType.entries.firstOrNull {
            it.name.equals(str, ignoreCase = true)
        }
    }
}
