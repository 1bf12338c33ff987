/*
 * Exposes the availability edit composable as a navigation destination that takes
 * AvailabilityEditParameters.
 */
package etg.extranet.availability.module

import androidx.compose.runtime.Composable

import etg.extranet.availability.model.AvailabilityEditParameters
import etg.extranet.availability.ui.AvailabilityEditScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent

internal class AvailabilityEditScreen() : ExtranetNavigationComponent<AvailabilityEditParameters>() {

    @Composable
    override fun Content(controller: ComponentNavController) {
        // Resolves to the imported composable of the same name, because this class's constructor
        // takes no controller.
        AvailabilityEditScreen(controller = controller)
    }
}
