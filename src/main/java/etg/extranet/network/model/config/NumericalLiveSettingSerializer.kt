/*
 * Converts a numeric live setting to and from the text of a BigDecimal, so digits pass through
 * exactly, without a floating point step.
 */
package etg.extranet.network.model.config

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object NumericalLiveSettingSerializer : KSerializer<LiveSetting.Numerical> {

    /**
     * The kind is STRING because the value is carried as its text form.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            serialName = "NumericalLiveSetting",
            kind = PrimitiveKind.STRING,
        )

    override fun deserialize(decoder: Decoder): LiveSetting.Numerical {
        // BigDecimal(String) keeps the scale of the text, e.g. "0.10" stays 0.10 with scale 2;
        // text that is not a number throws NumberFormatException.
        return LiveSetting.Numerical(value = BigDecimal(decoder.decodeString()))
    }

    override fun serialize(encoder: Encoder, value: LiveSetting.Numerical) {
        // toString may give exponent form, e.g. 1E+3, which the string constructor reads back
        // unchanged.
        encoder.encodeString(value.value.toString())
    }
}
