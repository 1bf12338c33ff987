/*
 * Stores a model type through an underlying String property, with a PropertySerializer converting
 * in both directions. Reads and writes switch to Dispatchers.IO, and observe() reuses the string
 * property's flow, turning each change into a typed Value. Null in either direction means no
 * stored value, so writing null forwards null to the string property.
 */
package ru.velbetor.storage.property.preferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import ru.velbetor.storage.property.StorageAsyncProperty
import ru.velbetor.storage.property.Value
import ru.velbetor.storage.property.serialization.PropertySerializer

internal class ModelSharedPreferencesProperty<T>(
    private val backupProperty: StorageAsyncProperty<String>,
    private val serializer: PropertySerializer<T>
) : StorageAsyncProperty<T> {

    override suspend fun read(): T? {
        return withContext(Dispatchers.IO) {
            // A missing string short-circuits to null before the serializer runs; otherwise the
            // deserializer's result, which may itself be null, is returned.
            backupProperty.read()?.run(serializer::deserialize)
        }
    }

    override suspend fun write(value: T?) {
        withContext(Dispatchers.IO) {
            if (value == null) {
                backupProperty.write(null)
            } else {
                backupProperty.write(serializer.serialize(value))
            }
        }
    }

    override fun observe(): Flow<Value<T>> {
        return backupProperty
            .observe()
            .map { value: Value<String> ->
                // A stored string that fails to deserialize is reported as removed
                if (value is Value.Written) {
                    serializer
                        .deserialize(value.newValue)
                        ?.let { Value.Written<T>(it) }
                        ?: Value.removed()
                } else {
                    Value.removed()
                }
            }
            .flowOn(Dispatchers.IO)
    }
}
