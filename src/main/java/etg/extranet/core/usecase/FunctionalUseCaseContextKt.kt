/*
 * Reified shortcut that resolves a component from its type argument alone.
 */
@file:JvmName("FunctionalUseCaseContextKt")

package etg.extranet.core.usecase

inline fun <reified T : Any> FunctionalUseCaseContext.component(): T {
    return component(clazz = T::class)
}
