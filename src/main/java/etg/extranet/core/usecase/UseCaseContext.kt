package etg.extranet.core.usecase

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

import kotlin.reflect.KClass

/**
 * Implementation of [FunctionalUseCaseContext].
 *
 * Actually it is simple wrapper on `KoinComponent` (service-locator).
 *
 * 1. You don't need to pass `KoinComponent` inside usecase.
 * 2. It's threadsafe and memoizes components, closing the gap between services access overhead.
 * */
class UseCaseContext : KoinComponent, FunctionalUseCaseContext {

    /**
     * Synchronized so two threads cannot resolve and store the same class at once. The cast holds
     * because each entry is stored under its own class.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T : Any> component(clazz: KClass<T>): T {
        return components.getOrPut(clazz) { getKoin().get(clazz) } as T
    }

    private val components: MutableMap<KClass<*>, Any?> = mutableMapOf()
}
