/*
 * Serializes lists of GuruBenefitEnum by passing both directions to a ListSerializer built over
 * GuruBenefitEnumSerializer.
 */
package etg.extranet.network.serializer

import etg.extranet.network.model.GuruBenefitEnum
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class GuruBenefitEnumListSerializer : KSerializer<List<GuruBenefitEnum>> {
    /**
     * Created once per instance and shared by both directions.
     */
    private val delegateSerializer = ListSerializer(GuruBenefitEnumSerializer())

    /**
     * Reusing the delegate's descriptor makes this serializer describe itself as that same list.
     */
    override val descriptor: SerialDescriptor = delegateSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<GuruBenefitEnum>) {
        delegateSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): List<GuruBenefitEnum> {
        return delegateSerializer.deserialize(decoder)
    }
}
