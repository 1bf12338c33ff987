/*
 * Base for typed preference properties: subclasses supply read() and write() for one key, and
 * observe() turns preference change callbacks into a Flow of Value. Each collector first gets the
 * current value, then a fresh read() after every change to that key.
 */
package ru.velbetor.storage.property.preferences

import android.content.SharedPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

import ru.velbetor.storage.property.StorageProperty
import ru.velbetor.storage.property.Value

internal abstract class SharedPreferencesProperty<T>(
    protected val sharedPreferences: SharedPreferences,
    protected val key: String
) : StorageProperty<T> {

    final override fun observe(): Flow<Value<T>> {
        return callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, updatedKey ->
                if (updatedKey == key) {
                    // trySend is used because the listener callback is not a suspending context,
                    // and changes to other keys are ignored.
                    trySend(Value.of(read()))
                }
            }

            send(Value.of(read()))
            sharedPreferences.registerOnSharedPreferenceChangeListener(listener)

            awaitClose {
                sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
            .flowOn(Dispatchers.Main)
    }
}
