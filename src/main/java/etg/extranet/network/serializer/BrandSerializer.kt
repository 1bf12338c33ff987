/*
 * Maps Brand to and from a JSON string using its lowercased text. When reading, it does a
 * case-insensitive match against entry names.
 */
package etg.extranet.network.serializer

import etg.extranet.network.model.user.Brand
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class BrandSerializer : KSerializer<Brand?> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Brand", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Brand?) {
        // Null is encoded as an empty string.
        encoder.encodeString(value?.toString()?.lowercase() ?: "")
    }

    override fun deserialize(decoder: Decoder): Brand? {
        val str = decoder.decodeString()
        // Any casing of an entry name matches; a string that matches no entry returns null instead
        // of failing decoding.
        return Brand.entries.firstOrNull {
            it.name.equals(str, ignoreCase = true)
        }
    }
}
