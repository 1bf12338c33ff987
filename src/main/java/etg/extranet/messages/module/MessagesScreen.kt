/*
 * Wraps the messages screen UI as a navigation component that takes no arguments.
 */
package etg.extranet.messages.module

import androidx.compose.runtime.Composable
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNoArgsNavigationComponent
import etg.extranet.messages.ui.MessagesScreen as EMessagesScreen

public class MessagesScreen : ExtranetNoArgsNavigationComponent() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        // Called with no arguments, so the navigation controller given to Content is not passed to
        // this screen.
        EMessagesScreen()
    }
}
