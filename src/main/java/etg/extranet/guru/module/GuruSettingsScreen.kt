/*
 * Navigation destination typed by the settings parameters; it is drawn by the ui composable of the
 * same name.
 */
package etg.extranet.guru.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent
import etg.extranet.guru.models.GuruSettingsParameters
import etg.extranet.guru.ui.GuruSettingsScreen

class GuruSettingsScreen: ExtranetNavigationComponent<GuruSettingsParameters>() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // Only the controller is passed to the ui function; no parameters are handed over here.
        GuruSettingsScreen(controller)
    }
}
