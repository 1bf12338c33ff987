/*
 * Abstraction for resolving a service instance by its Kotlin class.
 */
package etg.extranet.core.usecase

import kotlin.reflect.KClass

interface FunctionalUseCaseContext {
    fun <T : Any> component(clazz: KClass<T>): T
}
