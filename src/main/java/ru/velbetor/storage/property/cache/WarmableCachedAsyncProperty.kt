/*
 * Holds a backing property's value in memory as a Value, where a null state means the cache has
 * not loaded yet. warmUp reads the backing store on an IO scope and fills the cache under the
 * mutex. write updates the store and the cache under the same mutex. The blocking get() starts a
 * warm-up when the cache is cold and waits for the first value. read and observe skip the cache.
 */
package ru.velbetor.storage.property.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.velbetor.storage.property.CachedAsyncProperty
import ru.velbetor.storage.property.StorageAsyncProperty
import ru.velbetor.storage.property.Value
import timber.log.Timber

/**
 * Хранит значение в памяти. Прогрев выполняется в изолированной корутине,
 * get() до окончания прогрева ждет его результата, после прогрева читает из кеша
 */
internal class WarmableCachedAsyncProperty<T>(
    private val backupProperty: StorageAsyncProperty<T>
) : CachedAsyncProperty<T> {

    private val cachedValueMutex = Mutex()
    /**
     * Null means not loaded yet, while Removed means loaded but empty, so get() can tell the two
     * apart.
     */
    private val cachedValueFlow = MutableStateFlow<Value<T>?>(null)
    private val warmingScope = CoroutineScope(Dispatchers.IO)

    internal fun warmUp() {
        warmingScope.launch {
            cachedValueMutex.withLock {
                // A failed read is logged and cached as Removed, so get() then returns null
                // instead of throwing.
                runCatching { read() }
                    .onFailure { Timber.e(it) }
                    .getOrNull()
                    .let { value -> cachedValueFlow.value = Value.of(value) }
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun get(): T? {
        return runBlocking {
            cachedValueMutex.withLock { cachedValueFlow.value } ?: run {
                warmUp()
                cachedValueFlow.first { it != null }
            }
        }.let { value ->
            (value as? Value.Written)?.newValue
        }
    }

    override suspend fun read(): T? =
        backupProperty.read()

    override suspend fun write(value: T?) = withContext(Dispatchers.IO) {
        // Holding the mutex makes writes and warm-ups run in turn, so a warm-up cannot overwrite
        // this write's value with one it read earlier.
        cachedValueMutex.withLock {
            backupProperty.write(value)
            cachedValueFlow.value = Value.of(value)
        }
    }

    override fun observe(): Flow<Value<T>> =
        backupProperty.observe()
}
