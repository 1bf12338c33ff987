/*
 * Stores a nullable Long under one key; writing null removes the key, and observe() comes from
 * SharedPreferencesProperty.
 */
package ru.velbetor.storage.property.preferences

import android.content.SharedPreferences

internal class LongSharedPreferencesProperty(
    sharedPreferences: SharedPreferences,
    key: String
) : SharedPreferencesProperty<Long>(sharedPreferences, key) {

    override fun read(): Long? {
        return if (sharedPreferences.contains(key)) {
            // Reached only when the key exists, so the 0L default cannot be confused with a stored
            // zero.
            sharedPreferences.getLong(key, 0L)
        } else {
            null
        }
    }

    override fun write(value: Long?) {
        sharedPreferences
            .edit()
            .apply {
                if (value == null) {
                    remove(key)
                } else {
                    putLong(key, value)
                }
            }
            .apply()
    }
}
