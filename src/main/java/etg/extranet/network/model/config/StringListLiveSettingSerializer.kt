/*
 * Converts a LiveSetting.StringList to and from a plain serialized list of strings. Both
 * directions and the descriptor go through one shared list serializer, so the wrapper type never
 * shows up on the wire.
 */
package etg.extranet.network.model.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringListLiveSettingSerializer : KSerializer<LiveSetting.StringList> {
    private val listSerializer = ListSerializer(String.serializer())
    /**
     * Exposing the list's own descriptor makes formats treat the value as an ordinary string list.
     * In JSON that is ["a","b"], not an object holding a value field.
     */
    override val descriptor: SerialDescriptor get() = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): LiveSetting.StringList =
        LiveSetting.StringList(listSerializer.deserialize(decoder))

    override fun serialize(encoder: Encoder, value: LiveSetting.StringList) {
        listSerializer.serialize(encoder, value.value)
    }
}
