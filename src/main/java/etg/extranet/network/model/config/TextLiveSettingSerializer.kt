/*
 * Converts a LiveSetting.Text to and from a bare string, so the setting is written as its text
 * alone rather than as an object with a value field.
 */
package etg.extranet.network.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TextLiveSettingSerializer : KSerializer<LiveSetting.Text> {
    /**
     * The getter builds a new descriptor on each access. Its STRING kind lets formats such as JSON
     * read a quoted scalar, so "hello" decodes to Text("hello").
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("TextLiveSetting", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LiveSetting.Text =
        LiveSetting.Text(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: LiveSetting.Text) {
        encoder.encodeString(value.value)
    }
}
