/*
 * Turns one key of the encrypted preferences into a Flow. A change listener pushes a Unit tick
 * whenever that key changes. Each tick is mapped to a fresh read(), giving Written with the value,
 * or removed when read returns null. Subclasses supply read and write, and this class only drives
 * the re-reads.
 */
package ru.velbetor.storage.property.preferences.encrypted

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import ru.velbetor.storage.encryption.EncryptedSharedPreferences
import ru.velbetor.storage.property.StorageAsyncProperty
import ru.velbetor.storage.property.Value

internal abstract class EncryptedSharedPreferencesProperty<T>(
    protected val sharedPreferences: EncryptedSharedPreferences,
    protected val key: String
) : StorageAsyncProperty<T> {

    // Signals once on start and on every change of this key, then re-reads the value.
    final override fun observe(): Flow<Value<T>> =
        callbackFlow {
            val listener =
                SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
                    if (changedKey == key) {
                        // trySend is used because the listener is a plain callback and cannot
                        // suspend.
                        trySend(Unit)
                    }
                }
            sharedPreferences.withLock {
                it.registerOnSharedPreferenceChangeListener(listener)
            }
            send(Unit)
            // awaitClose keeps the flow open until the collector cancels, then unregisters the
            // listener so it does not outlive the collection.
            awaitClose {
                sharedPreferences.withLock {
                    it.unregisterOnSharedPreferenceChangeListener(listener)
                }
            }
        }
            .map { read()?.let { Value.Written<T>(it) } ?: Value.removed() }
            .flowOn(Dispatchers.IO)
}
