/*
 * Builds a ComponentNavController inside composition from a remembered navigation host controller,
 * with any extra navigators, and the Koin instance taken from composition. Only the inner
 * controller is remembered; the wrapper is rebuilt on every call.
 */
@file:JvmName("ComponentNavControllerKt")

package etg.extranet.core.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import androidx.navigation.compose.rememberNavController

import org.koin.compose.getKoin

@Composable
fun rememberComponentNavController(
    vararg navigators: Navigator<out NavDestination>,
): ComponentNavController = ComponentNavController(
    original = rememberNavController(
        navigators = *navigators,
    ),
    koin = getKoin(),
)
