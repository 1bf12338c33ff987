/*
 * Stores a nullable Boolean under one key, where null means the key is absent, and inherits
 * observe() from SharedPreferencesProperty, which calls read() for each emission.
 */
package ru.velbetor.storage.property.preferences

import android.content.SharedPreferences

internal class BooleanSharedPreferencesProperty(
    sharedPreferences: SharedPreferences,
    key: String
) : SharedPreferencesProperty<Boolean>(sharedPreferences, key) {

    override fun read(): Boolean? {
        // The contains check keeps a missing key apart from a stored false, since getBoolean
        // returns its default when the key is absent.
        return if (sharedPreferences.contains(key)) {
            sharedPreferences.getBoolean(key, false)
        } else {
            null
        }
    }

    override fun write(value: Boolean?) {
        sharedPreferences
            .edit()
            .apply {
                if (value == null) {
                    remove(key)
                } else {
                    putBoolean(key, value)
                }
            }
            .apply()
    }
}
