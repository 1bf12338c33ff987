/*
 * Blocking counterpart of the async property contract, where clear() also writes null.
 */
package ru.velbetor.storage.property

import kotlinx.coroutines.flow.Flow

interface StorageProperty<T> {
    fun observe(): Flow<Value<T>>
    fun write(value: T?)
    fun read(): T?
    fun clear() = write(null)
}
