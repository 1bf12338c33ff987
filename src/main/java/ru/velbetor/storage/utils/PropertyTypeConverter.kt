/*
 * Adapts a synchronous property to the asynchronous interface, passing read, write and observe
 * straight to the wrapped property.
 */
package ru.velbetor.storage.utils

import kotlinx.coroutines.flow.Flow

import ru.velbetor.storage.property.StorageAsyncProperty
import ru.velbetor.storage.property.StorageProperty
import ru.velbetor.storage.property.Value

fun <T : Any> StorageProperty<T>.toAsync(): StorageAsyncProperty<T> =
    object : StorageAsyncProperty<T> {

        override suspend fun read(): T? =
            this@toAsync.read()

        override suspend fun write(value: T?) =
            this@toAsync.write(value)

        override fun observe(): Flow<Value<T>> =
            this@toAsync.observe()
    }
