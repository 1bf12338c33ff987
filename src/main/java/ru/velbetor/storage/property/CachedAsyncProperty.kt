/*
 * Adds a blocking get() to the async property, which can throw InterruptedException.
 */
package ru.velbetor.storage.property

interface CachedAsyncProperty<T> : StorageAsyncProperty<T> {
    @Throws(InterruptedException::class)
    fun get(): T?
}
