/*
 * Picks a decoder for each live setting by inspecting the already parsed JSON element, so the
 * payload needs no type discriminator.
 */
package etg.extranet.network.model.config

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object LiveSettingsSerializer : JsonContentPolymorphicSerializer<LiveSetting>(LiveSetting::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<LiveSetting> {
        // A JSON object becomes a Toggle read from its enabled field; an array becomes a
        // StringList.
        return when (element) {
            is JsonArray -> StringListLiveSettingSerializer
            // A JSON null aborts decoding of the whole setting with IllegalStateException.
            JsonNull -> error("Null values in config not supported")
            is JsonObject -> LiveSetting.Toggle.serializer()
            is JsonPrimitive -> if (element.isString) {
                TextLiveSettingSerializer
            } else {
                NumericalLiveSettingSerializer
            }
        }
    }
}
