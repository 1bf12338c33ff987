/*
 * Adds NavOptionsBuilder helpers that pop the back stack to a component named by its type. They
 * use the same class path that components use as their route base.
 */
@file:JvmName("NavOptionsBuilderExtensionsKt")

package etg.extranet.core.presentation.navigation

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

import kotlin.reflect.KClass

inline fun <reified T : NavigationComponent> NavOptionsBuilder.popUpTo(
    noinline options: PopUpToBuilder.() -> Unit = {}
) {
    popUpTo(T::class, options)
}

fun <T : NavigationComponent> NavOptionsBuilder.popUpTo(
    screen: KClass<T>,
    options: PopUpToBuilder.() -> Unit = {}
) {
    popUpTo(route = screen.path(), popUpToBuilder = options)
}

fun NavOptionsBuilder.popUpInBottomNavigationContext(
    controller: ComponentNavController,
    saveState: Boolean = true,
    inclusive: Boolean = false
) {
    // Pops to the graph's start destination and by default saves the state of what is popped. With
    // launchSingleTop, reselecting a destination reuses the top copy, and restoreState brings back
    // state saved by an earlier pop.
    popUpTo(controller.original.graph.findStartDestination().id) {
        this.saveState = saveState
        this.inclusive = inclusive
    }
    launchSingleTop = true
    restoreState = true
}
