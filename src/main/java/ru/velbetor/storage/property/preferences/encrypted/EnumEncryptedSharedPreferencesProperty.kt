/*
 * Stores an enum under one key as its name string and decodes it by matching against the supplied
 * values array. Reads and writes run on the IO dispatcher under the preferences' lock.
 */
package ru.velbetor.storage.property.preferences.encrypted

import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.velbetor.storage.encryption.EncryptedSharedPreferences

internal class EnumEncryptedSharedPreferencesProperty<T : Enum<T>>(
    preferences: EncryptedSharedPreferences,
    key: String,
    private val values: Array<T>
) : EncryptedSharedPreferencesProperty<T>(preferences, key) {

    override suspend fun read(): T? = withContext(Dispatchers.IO) {
        val value = sharedPreferences.withLock { it.getString(key, null) }
        if (value == null) {
            null
        } else {
            // A stored name that matches no entry in values reads as null, the same as an absent
            // key.
            values.firstOrNull { enum -> enum.name == value }
        }
    }

    override suspend fun write(value: T?) = withContext(Dispatchers.IO) {
        sharedPreferences.withLock {
            it.edit {
                // A null value puts a null string, which the editor treats the same as removing
                // the key.
                putString(key, value?.name)
            }
        }
    }
}
