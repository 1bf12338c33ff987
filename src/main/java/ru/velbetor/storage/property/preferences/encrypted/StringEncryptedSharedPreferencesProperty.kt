/*
 * Stores a nullable String under one key in encrypted preferences, doing each read and write on
 * the IO dispatcher while holding the preferences lock.
 */
package ru.velbetor.storage.property.preferences.encrypted

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.velbetor.storage.encryption.EncryptedSharedPreferences

internal class StringEncryptedSharedPreferencesProperty(
    preferences: EncryptedSharedPreferences,
    key: String,
) : EncryptedSharedPreferencesProperty<String>(preferences, key) {

    override suspend fun read(): String? = withContext(Dispatchers.IO) {
        sharedPreferences.withLock {
            // A null default makes an absent key read back as null.
            it.getString(key, null)
        }
    }

    override suspend fun write(value: String?) {
        withContext(Dispatchers.IO) {
            sharedPreferences.withLock {
                // Unlike the Long property, null is passed directly to putString and is not turned
                // into an explicit remove.
                it.edit().putString(key, value).apply()
            }
        }
    }

}
