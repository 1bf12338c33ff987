/*
 * Maps the hotel guru state to and from its lowercase constant name; null goes out as an empty
 * string, and text that matches no constant, that empty string included, comes back as null
 * instead of failing.
 */
package etg.extranet.network.serializer

import etg.extranet.network.model.HotelGuruStateEnum
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Guru state of a hotel as "not_allowed", "enabled" or "disabled".
 */
class GuruModeEnumSerializer : KSerializer<HotelGuruStateEnum?> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("GuruMode", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: HotelGuruStateEnum?) {
        // lowercase() uses the root locale, so the written text never depends on the device
        // language.
        encoder.encodeString(value?.name?.lowercase() ?: "")
    }

    override fun deserialize(decoder: Decoder): HotelGuruStateEnum? {
        val str = decoder.decodeString()
        return HotelGuruStateEnum.entries.firstOrNull { it.name.lowercase() == str }
    }
}
