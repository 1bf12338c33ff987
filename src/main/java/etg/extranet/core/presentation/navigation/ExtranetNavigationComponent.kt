/*
 * Base for screens that take a Parcelable argument. Navigating stores the argument in a
 * ParametersRepository and puts only the returned key into the route. The registered route
 * declares that key as a string path argument.
 */
package etg.extranet.core.presentation.navigation

import android.os.Parcelable

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import etg.extranet.core.presentation.ParametersRepository

import org.koin.core.component.inject

abstract class ExtranetNavigationComponent<Parameters : Parcelable> : NavigationComponent() {

    private val parametersRepository: ParametersRepository by inject()

    fun navigateToComponent(
        controller: NavController,
        parameters: Parameters,
        options: NavOptionsBuilder.() -> Unit
    ) {
        controller.navigate(
            route = baseRoutePath + "/" + parametersRepository.storeParameters(parameters),
            builder = options
        )
    }

    override fun injectRoute(builder: NavGraphBuilder, controller: ComponentNavController) {
        builder.composable(
            route = "$baseRoutePath/{id}",
            arguments = listOf(
                navArgument(
                    NavigationConstants.DEFAULT_PARAMETERS_ID
                ) {
                    type = NavType.StringType
                }
            )
        ) {
            Content(controller)
        }
    }
}
