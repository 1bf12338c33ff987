/*
 * Base for screens without arguments. Navigating and registering both use the component's class
 * path as the whole route, so the two always match without any placeholder.
 */
package etg.extranet.core.presentation.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable

abstract class ExtranetNoArgsNavigationComponent : NavigationComponent() {

    fun navigateToComponent(
        controller: NavController,
        options: NavOptionsBuilder.() -> Unit
    ) {
        controller.navigate(
            route = baseRoutePath,
            builder = options
        )
    }

    override fun injectRoute(builder: NavGraphBuilder, controller: ComponentNavController) {
        builder.composable(route = baseRoutePath) {
            Content(controller)
        }
    }
}
