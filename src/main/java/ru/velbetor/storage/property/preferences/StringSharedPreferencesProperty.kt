/*
 * Stores a nullable String under one key, with null meaning the key is removed.
 */
package ru.velbetor.storage.property.preferences

import android.content.SharedPreferences

internal class StringSharedPreferencesProperty(
    sharedPreferences: SharedPreferences,
    key: String
) : SharedPreferencesProperty<String>(sharedPreferences, key) {

    override fun read(): String? {
        // The null default already signals a missing key, so no contains check is needed here as
        // in the Boolean and Long properties.
        return sharedPreferences.getString(key, null)
    }

    override fun write(value: String?) {
        sharedPreferences
            .edit()
            .apply {
                if (value == null) {
                    remove(key)
                } else {
                    putString(key, value)
                }
            }
            .apply()
    }
}
