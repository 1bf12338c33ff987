/*
 * Stores GuruBenefitStatus as a JSON boolean: only ENABLED is true, while LOCALE_ENABLED and
 * DISABLED both become false.
 */
package etg.extranet.network.serializer

import etg.extranet.network.model.GuruBenefitStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class GruBenefitStatusSerializer : KSerializer<GuruBenefitStatus> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("GruBenefitStatus", PrimitiveKind.BOOLEAN)

    override fun serialize(encoder: Encoder, value: GuruBenefitStatus) {
        // The when has no else branch, so adding an entry to the enum stops compilation until that
        // entry is mapped here.
        when (value) {
            GuruBenefitStatus.ENABLED -> encoder.encodeBoolean(true)
            GuruBenefitStatus.LOCALE_ENABLED -> encoder.encodeBoolean(false)
            GuruBenefitStatus.DISABLED -> encoder.encodeBoolean(false)
        }
    }

    override fun deserialize(decoder: Decoder): GuruBenefitStatus {
        // False always reads back as DISABLED, so a LOCALE_ENABLED value comes back as DISABLED
        // after a round trip.
        val bool = decoder.decodeBoolean()
        return if (bool) GuruBenefitStatus.ENABLED else GuruBenefitStatus.DISABLED
    }
}
