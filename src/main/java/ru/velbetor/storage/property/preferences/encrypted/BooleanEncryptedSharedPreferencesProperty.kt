/*
 * Stores a nullable Boolean under one key of the encrypted preferences, reading and writing on the
 * IO dispatcher while holding the preferences' lock; writing null removes the key.
 */
package ru.velbetor.storage.property.preferences.encrypted

import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.velbetor.storage.encryption.EncryptedSharedPreferences

internal class BooleanEncryptedSharedPreferencesProperty(
    preferences: EncryptedSharedPreferences,
    key: String
) : EncryptedSharedPreferencesProperty<Boolean>(preferences, key) {

    override suspend fun read(): Boolean? = withContext(Dispatchers.IO) {
        sharedPreferences.withLock {
            // The contains check tells an absent key from a stored false, because getBoolean with
            // a false default returns false in both cases.
            if (it.contains(key)) {
                it.getBoolean(key, false)
            } else {
                null
            }
        }
    }

    override suspend fun write(value: Boolean?) = withContext(Dispatchers.IO) {
        sharedPreferences.withLock {
            it.edit {
                if (value == null) {
                    remove(key)
                } else {
                    putBoolean(key, value)
                }
            }
        }
    }
}
