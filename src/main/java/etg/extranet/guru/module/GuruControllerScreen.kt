/*
 * Navigation destination that takes hotel navigation info and is drawn by the ui composable of the
 * same name.
 */
package etg.extranet.guru.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent
import etg.extranet.guru.ui.GuruControllerScreen
import etg.extranet.hotel.module.navigation.HotelNavigationInfo

class GuruControllerScreen: ExtranetNavigationComponent<HotelNavigationInfo>() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // Resolves to the imported ui function, because this class's own constructor takes no
        // arguments.
        GuruControllerScreen(controller)
    }
}
