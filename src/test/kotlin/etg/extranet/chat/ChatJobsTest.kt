package etg.extranet.chat

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso.pressBack
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.extranet.StandInServer

/** A booking's chat with the guest, from its details and from the Messages tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ChatJobsTest {
    @get:Rule
    val app = AppRule()

    /** The send icon and a failed message's menu icon: icons without a description that take taps. */
    private val icons get() = app.compose.onAllNodes(hasClickAction() and hasContentDescriptionExactly(""))

    private fun send(text: String) {
        app.compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)
        icons.onLast().performClick()
    }

    private fun sent() = StandInServer.answered("POST /api/v1/booking/chat/message")

    @Test
    fun `a chat loads, sends to the stand-in, and a failed message is resent or deleted`() {
        app.allowNotifications()
        app.logIn()
        app.await("№ ", substring = true)
        app.scrollTo("№ 1001")
        app.click("№ 1001")
        app.await("Order 1001, created", substring = true)
        app.scrollTo("Chat with the guest")
        app.click("Chat with the guest")
        app.await("Good morning! Yes, the room will be ready by 12:00.")

        val before = sent()
        send("There is free parking behind the hotel.")
        app.await("There is free parking behind the hotel.")
        app.compose.waitUntil(15_000) { sent() == before + 1 }

        // Read back from the stand-in: the chat, now the latest, heads the Messages tab.
        pressBack()
        pressBack()
        app.click("Messages")
        app.await("Booking 1001, created", substring = true).performClick()
        app.await("There is free parking behind the hotel.")

        // A blank message is refused by the stand-in: it stays, marked, for resending or deleting.
        send("   ")
        app.await("Not sent")
        icons.onFirst().performClick()
        app.click("Resend")
        app.compose.waitUntil(15_000) { sent() == before + 3 }
        app.await("Not sent")
        icons.onFirst().performClick()
        app.click("Delete")
        app.compose.waitUntil(15_000) { app.compose.onAllNodes(hasText("Not sent")).fetchSemanticsNodes().isEmpty() }
    }
}
