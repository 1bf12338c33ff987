/*
 * Wraps the messages UI as a navigation component that takes no arguments, handing it the
 * navigation controller it receives.
 */
package etg.extranet.messages.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.messages.ui.Messages as MessagesUI

public class Messages : ExtranetNoArgsNavigationComponent() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        MessagesUI(controller)
    }
}
