/*
 * Stores a map as JSON text using kotlinx serializers for the keys and the values.
 */
package ru.velbetor.storage.property.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.json.Json

class MapPropertySerializer<K, V>(
    private val keySerializer: KSerializer<K>,
    private val valueSerializer: KSerializer<V>,
) : PropertySerializer<Map<K, V>> {

    /**
     * Structured map keys let keys that are not primitives be encoded. Such maps are written as a
     * flat array that alternates keys and values.
     */
    private val json: Json = Json { allowStructuredMapKeys = true }

    private val mapSerializer = MapSerializer(keySerializer, valueSerializer)

    override fun serialize(value: Map<K, V>): String {
        return json.encodeToString(mapSerializer, value)
    }

    /**
     * This serializer does not catch errors, so malformed text throws to the caller instead of
     * returning null.
     */
    override fun deserialize(value: String): Map<K, V> {
        return json.decodeFromString(mapSerializer, value)
    }

}
