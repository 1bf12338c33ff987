/*
 * Suspending contract to read, write and observe one stored value, where clear() writes null.
 */
package ru.velbetor.storage.property

import kotlinx.coroutines.flow.Flow

interface StorageAsyncProperty<T> {
    fun observe(): Flow<Value<T>>
    suspend fun write(value: T?)
    suspend fun read(): T?
    suspend fun clear() = write(null)
}
