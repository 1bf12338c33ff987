package ru.velbetor.storage.property

import ru.velbetor.storage.property.cache.WarmableCachedAsyncProperty

/**
 * Добавляет прослойку in-memory значения
 * Первое чтение из кеша может быть медленным,
 * если передать [warmUp] = true, значение прогреется в отдельной корутине
 */
fun <T> StorageAsyncProperty<T>.withCache(warmUp: Boolean = false): CachedAsyncProperty<T> =
    WarmableCachedAsyncProperty(this)
        .also {
            // Without warm-up, the first get() starts loading and blocks until it finishes.
            if (warmUp) it.warmUp()
        }
