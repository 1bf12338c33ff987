/*
 * Builds the root navigation host and picks the first real screen from EntryViewModel's login
 * state. The start destination only observes isLoggedIn and calls cruiseTo once a value arrives,
 * while both screen classes get this graph builder through injectRoute.
 */
package etg.extranet.entry.activity

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import etg.extranet.core.presentation.navigation.rememberComponentNavController
import etg.extranet.entry.viewModel.EntryViewModel
import etg.extranet.login.module.LoginEntryScreen
import etg.extranet.main.module.MainScreen
import org.koin.androidx.compose.koinViewModel

/**
 * This route must match both startDestination and the composable route below.
 */
private const val NAV_ROOT = "initial"

@Composable
fun MainHost() {
    val navController = rememberComponentNavController()

    NavHost(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .navigationBarsPadding(),
        navController = navController.original,
        startDestination = NAV_ROOT
    ) {
        composable(route = NAV_ROOT) {
            val viewModel = koinViewModel<EntryViewModel>()
            // initial = null keeps the state unknown until the flow emits, so no screen is chosen
            // before the login status is read.
            val isLoggedIn = viewModel.isLoggedIn.collectAsState(initial = null)

            // Keyed on the value, the effect reruns on each change: null then true runs once idle,
            // then once for MainScreen.
            LaunchedEffect(isLoggedIn.value) {
                when (isLoggedIn.value) {
                    null -> {}

                    // NOTE: 登入模組與主模組互為消長，登入完成就換模組
                    true -> navController.cruiseTo(MainScreen::class)
                    false -> navController.cruiseTo(LoginEntryScreen::class)
                }
            }
        }

        // Each screen class receives this NavGraphBuilder, so both are handed to the controller
        // inside the same graph.
        navController.injectRoute(LoginEntryScreen::class, this)

        navController.injectRoute(MainScreen::class, this)
    }
}
