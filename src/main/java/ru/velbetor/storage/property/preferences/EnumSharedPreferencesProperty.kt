/*
 * Persists an enum constant as its name string under one key, and turns it back by matching that
 * name against the supplied values array.
 */
package ru.velbetor.storage.property.preferences

import android.content.SharedPreferences

internal class EnumSharedPreferencesProperty<T : Enum<T>>(
    sharedPreferences: SharedPreferences,
    key: String,
    private val values: Array<T>
) : SharedPreferencesProperty<T>(sharedPreferences, key) {

    override fun read(): T? {
        val value = sharedPreferences.getString(key, null)

        return if (value != null) {
            // A stored name that matches no constant, for example one renamed after writing, reads
            // as null just like a missing key.
            values.find { it.name == value }
        } else {
            null
        }
    }

    override fun write(value: T?) {
        sharedPreferences
            .edit()
            .apply {
                if (value == null) {
                    remove(key)
                } else {
                    putString(key, value.name)
                }
            }
            .apply()
    }
}
