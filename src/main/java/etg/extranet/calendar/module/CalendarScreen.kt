/*
 * Navigation component typed by CalendarParameters that hands rendering to the calendar UI
 * composable along with its controller.
 */
package etg.extranet.calendar.module

import androidx.compose.runtime.Composable
import etg.extranet.calendar.model.CalendarParameters
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent

class CalendarScreen : ExtranetNavigationComponent<CalendarParameters>() {

	@Composable
	override fun Content(controller: ComponentNavController) {
		// Fully qualified because the bare name would resolve to this class, whose constructor
		// takes no controller.
		etg.extranet.calendar.ui.CalendarScreen(controller = controller)
	}

}
