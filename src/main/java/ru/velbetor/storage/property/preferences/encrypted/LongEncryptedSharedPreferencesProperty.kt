/*
 * Stores a nullable Long under one key in encrypted preferences, switching to the IO dispatcher
 * and holding the preferences lock for each read and write.
 */
package ru.velbetor.storage.property.preferences.encrypted

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.velbetor.storage.encryption.EncryptedSharedPreferences

internal class LongEncryptedSharedPreferencesProperty(
    preferences: EncryptedSharedPreferences,
    key: String,
) : EncryptedSharedPreferencesProperty<Long>(preferences, key) {

    override suspend fun read(): Long? = withContext(Dispatchers.IO) {
        sharedPreferences.withLock {
            // The contains check comes first because getLong needs a default, so an absent key
            // would otherwise read back as 0 instead of null.
            if (it.contains(key)) it.getLong(key, 0L) else null
        }
    }

    override suspend fun write(value: Long?) {
        withContext(Dispatchers.IO) {
            sharedPreferences.withLock {
                // A null value removes the key.
                if (value == null) it.edit().remove(key).apply() else it.edit().putLong(key, value).apply()
            }
        }
    }

}
