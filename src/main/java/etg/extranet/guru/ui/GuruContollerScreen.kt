/*
 * Routes the user from a transient screen to either Guru settings or the Guru landing screen,
 * depending on whether the hotel info reports Guru as enabled.
 */
package etg.extranet.guru.ui

import androidx.compose.runtime.Composable
import etg.extranet.core.compose.await
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.guru.models.GuruSettingsParameters
import etg.extranet.guru.module.GuruLandingScreen
import etg.extranet.guru.module.GuruSettingsScreen
import etg.extranet.guru.viewmodel.GuruControllerViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun GuruControllerScreen(
    controller: ComponentNavController,
    model: GuruControllerViewModel = koinViewModel()
) {
    model.hotelInfo.channel.await {
        // A null hotel info means there is nothing to decide on yet, so no navigation happens.
        if (it == null) return@await
        if (it.isGuruEnabled) {
            // Popping first removes this screen, so pressing back from the next screen skips it.
            controller.original.popBackStack()
            controller.navigateTo(GuruSettingsScreen::class, GuruSettingsParameters(false))
        } else {
            controller.original.popBackStack()
            controller.cruiseTo<GuruLandingScreen>()
        }
    }
}
