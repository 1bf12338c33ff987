/*
 * Hosts the login flow in a nested nav host that starts at the login screen and also registers the
 * two-factor screen. The outer controller takes over once the view model reports a login. Back
 * presses finish the activity instead of popping the nested stack.
 */
package etg.extranet.login.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.path
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.login.module.LoginScreen
import etg.extranet.login.module.TwoFactorScreen
import etg.extranet.login.viewModel.LoginEntryViewModel
import etg.extranet.main.module.MainScreen
import org.koin.androidx.compose.koinViewModel

@Composable
fun LoginEntryScreen(
    controller: ComponentNavController,
    model: LoginEntryViewModel = koinViewModel()
) {
    val navController = rememberComponentNavController()

    // collectAsState(false) treats the user as logged out until the flow emits, so the login host
    // renders first.
    val isLoggedIn by model.isLoggedIn.collectAsState(false)

    val activity = LocalContext.current as Activity
    BackHandler { activity.finish() }

    // Going to the main screen pops the outer stack up to its start destination and uses
    // single-top, which keeps one main screen on top while isLoggedIn stays true across
    // recompositions.
    if (isLoggedIn) {
        controller.cruiseTo<MainScreen> {
            popUpTo(controller.original.graph.findStartDestination().id)
            launchSingleTop = true
        }
    }

    NavHost(
        navController = navController.original,
        startDestination = path<LoginScreen>(),
    ) {
        navController.injectRoute(LoginScreen::class, this)
        navController.injectRoute(TwoFactorScreen::class, this)
    }
}
