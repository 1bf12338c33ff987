/*
 * Lets a graph builder register a component by type through the controller's Koin lookup.
 */
@file:JvmName("NavigationComponentExtensionsKt")

package etg.extranet.core.presentation.navigation

import androidx.navigation.NavGraphBuilder

inline fun <reified T : NavigationComponent> NavGraphBuilder.addRoute(controller: ComponentNavController) {
    controller.injectRoute(T::class, this)
}
