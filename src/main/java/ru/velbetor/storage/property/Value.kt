/*
 * A stored value is either Written with a non-null value or Removed, and of() maps null to
 * Removed.
 */
package ru.velbetor.storage.property

sealed interface Value<T> {
    object Removed : Value<Any>
    data class Written<T>(val newValue: T) : Value<T>

    companion object {
        @Suppress("UNCHECKED_CAST")
        internal fun <T> removed(): Value<T> = Removed as Value<T>

        internal fun <T> of(value: T?): Value<T> =
            if (value != null) Written(value) else removed()
    }
}

/**
 * Casts to Written, so calling it on Removed throws ClassCastException.
 */
fun <T> Value<T>.get(): T = (this as Value.Written).newValue
