/*
 * Derives route strings from component classes, falling back to toString when a class has no
 * qualified name.
 */
@file:JvmName("NavigationComponentKt")

package etg.extranet.core.presentation.navigation

import kotlin.reflect.KClass

inline fun <reified T : NavigationComponent> path(): String = T::class.path()

fun <T : NavigationComponent> KClass<T>.path(): String = qualifiedName ?: toString()
