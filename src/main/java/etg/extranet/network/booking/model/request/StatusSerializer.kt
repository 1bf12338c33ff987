/*
 * Converts a nullable BookingStatus to and from one JSON string. The mapping loses information:
 * ENDED and COMPLETED both encode as "completed", and decoding "completed" gives COMPLETED, never
 * ENDED.
 */
package etg.extranet.network.booking.model.request

import etg.extranet.network.booking.model.BookingStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object StatusSerializer : KSerializer<BookingStatus?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("BookingStatus", PrimitiveKind.STRING)

    // A null status writes nothing.
    override fun serialize(encoder: Encoder, value: BookingStatus?) {
        if (value != null) {
            val string = when (value) {
                // The when has no else branch, so adding a BookingStatus constant stops
                // compilation until it is mapped here.
                BookingStatus.ENDED, BookingStatus.COMPLETED -> "completed"
                BookingStatus.CANCELLED -> "cancelled"
                BookingStatus.NO_SHOW -> "noshow"
            }
            encoder.encodeString(string)
        }
    }

    // Unknown values map to null.
    override fun deserialize(decoder: Decoder): BookingStatus? {
        val value = decoder.decodeString()
        // Matching is exact and case-sensitive, so "Completed" decodes to null.
        return when (value) {
            "completed" -> BookingStatus.COMPLETED
            "cancelled" -> BookingStatus.CANCELLED
            "noshow" -> BookingStatus.NO_SHOW
            else -> null
        }
    }
}
