/*
 * Wraps a navigation host controller so callers navigate by naming a component type instead of
 * writing a route string. Each method looks the component up in Koin by its class, which requires
 * that component to be registered there. It then delegates to that component, passing along the
 * wrapped controller and any options.
 */
package etg.extranet.core.presentation.navigation

import android.os.Parcelable

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

import kotlin.reflect.KClass

import org.koin.core.Koin

class ComponentNavController(
    val original: NavHostController,
    private val koin: Koin
) {

    /**
     * The reified overload only captures T's class and forwards to the KClass version below.
     */
    inline fun <reified T : ExtranetNoArgsNavigationComponent> cruiseTo(
        noinline options: NavOptionsBuilder.() -> Unit = {}
    ) {
        cruiseTo(T::class, options)
    }

    fun <T : ExtranetNoArgsNavigationComponent> cruiseTo(
        screen: KClass<T>,
        options: NavOptionsBuilder.() -> Unit = {}
    ) {
        koin.get<T>(screen).navigateToComponent(original, options)
    }

    fun <T : ExtranetNavigationComponent<P>, P : Parcelable> navigateTo(
        screen: KClass<T>,
        parameters: P,
        options: NavOptionsBuilder.() -> Unit = {}
    ) {
        koin.get<T>(screen).navigateToComponent(original, parameters, options)
    }

    fun <T : NavigationComponent> injectRoute(
        component: KClass<T>,
        builder: NavGraphBuilder
    ) {
        // Passes this wrapper rather than the raw controller, so the registered screen's Content
        // can also navigate by type.
        koin.get<T>(component).injectRoute(builder, this)
    }
}
