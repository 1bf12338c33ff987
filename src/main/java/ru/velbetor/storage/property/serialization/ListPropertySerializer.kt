/*
 * Stores a list by serializing each element with the inner serializer and then writing the results
 * as a JSON array of strings.
 */
package ru.velbetor.storage.property.serialization

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

class ListPropertySerializer<T>(
    private val modelSerializer: PropertySerializer<T>,
) : PropertySerializer<List<T>> {

    override fun serialize(model: List<T>): String {
        // A list of two items becomes an array such as ["a","b"], where each entry is the inner
        // serializer's own text.
        return Json.encodeToString(
            model.map(modelSerializer::serialize),
        )
    }

    override fun deserialize(text: String): List<T>? {
        return runCatching {
            // Elements the inner serializer rejects are dropped, so the list can come back
            // shorter. Malformed outer JSON is logged and gives null.
            Json.decodeFromString<List<String>>(text)
                .mapNotNull(modelSerializer::deserialize)
        }.onFailure { Timber.e(it) }.getOrNull()
    }

}
