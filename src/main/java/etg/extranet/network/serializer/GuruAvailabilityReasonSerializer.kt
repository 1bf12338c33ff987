/*
 * Maps GuruAvailabilityReason to fixed lowercase strings and back. When reading, it falls back to
 * DISABLED for any unknown text.
 */
package etg.extranet.network.serializer

import etg.extranet.network.booking.model.GuruAvailabilityReason
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class GuruAvailabilityReasonSerializer : KSerializer<GuruAvailabilityReason> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BookingStatus", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: GuruAvailabilityReason) {
        // This when covers every entry of the enum, so a new entry must be given a string here
        // before the code compiles.
        val str = when (value) {
            GuruAvailabilityReason.HOTELIER -> "hotelier"
            GuruAvailabilityReason.CHEAPEST -> "cheapest"
            GuruAvailabilityReason.MOST_POPULAR -> "most_popular"
            // DISABLED is written as "disable", which has no branch below and so lands in else,
            // still reading as DISABLED.
            GuruAvailabilityReason.DISABLED -> "disable"
        }
        encoder.encodeString(str)
    }

    override fun deserialize(decoder: Decoder): GuruAvailabilityReason {
        // Matching is exact and case-sensitive, so "Hotelier" falls through to DISABLED.
        return when (decoder.decodeString()) {
            "hotelier" -> GuruAvailabilityReason.HOTELIER
            "cheapest" -> GuruAvailabilityReason.CHEAPEST
            "most_popular" -> GuruAvailabilityReason.MOST_POPULAR
            else -> GuruAvailabilityReason.DISABLED
        }
    }
}
