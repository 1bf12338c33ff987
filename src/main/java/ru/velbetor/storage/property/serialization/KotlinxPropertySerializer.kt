/*
 * Adapts any kotlinx KSerializer to PropertySerializer by storing values as JSON text. Decoding
 * logs failures and returns null.
 */
package ru.velbetor.storage.property.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber

class KotlinxPropertySerializer<T>(
    private val serializer: KSerializer<T>,
) : PropertySerializer<T> {

    /**
     * The configured instance ignores unknown keys, so stored JSON that has extra fields still
     * decodes.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    override fun serialize(model: T): String {
        // Encoding uses the default Json instance, because the ignoreUnknownKeys setting only
        // affects decoding.
        return Json.encodeToString(serializer, model)
    }

    override fun deserialize(text: String): T? {
        return runCatching { json.decodeFromString(serializer, text) }
            .onFailure { Timber.e(it) }
            .getOrNull()
    }

}
