/*
 * Navigation component for the booking chat, typed by ChatParameters; its content only renders
 * ChatScreen with the given controller, and no parameters are passed in here.
 */
package etg.extranet.chat.module

import androidx.compose.runtime.Composable
import etg.extranet.chat.model.ChatParameters
import etg.extranet.chat.ui.ChatScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.ExtranetNavigationComponent

class BookingChatScreen : ExtranetNavigationComponent<ChatParameters>() {
    @Composable
    override fun Content(controller: ComponentNavController) {
        ChatScreen(controller)
    }
}
