/*
 * Base for every screen. Its route base is the runtime subclass's qualified class name, computed
 * once when the component is built. Subclasses supply the Content and how the route is registered.
 */
package etg.extranet.core.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder

import org.koin.core.component.KoinComponent

abstract class NavigationComponent : KoinComponent {

    protected val baseRoutePath: String = this::class.path()

    @Composable
    protected abstract fun Content(controller: ComponentNavController)

    abstract fun injectRoute(builder: NavGraphBuilder, controller: ComponentNavController)
}
