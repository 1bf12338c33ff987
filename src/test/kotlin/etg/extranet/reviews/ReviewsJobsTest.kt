package etg.extranet.reviews

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.extranet.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReviewsJobsTest {
    @get:Rule
    val app = AppRule()

    private val reply = "Thanks for staying with us, Olga!"

    private fun openReplyMenu() {
        // Takes the first clickable node that sits beside a text containing "On moderation" as the
        // menu of the reply, since a reply just sent carries that status.
        app.compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("On moderation", substring = true))).onFirst().performClick()
        app.click("Delete")
        app.await("Delete your reply?")
    }

    @Test
    fun `a hotel's reviews show with their rating, a reply is sent and shown, and deleted only on yes`() {
        app.allowNotifications()
        app.logIn()
        app.openTab("Menu")
        app.await("Reviews").performScrollTo().performClick()
        app.click("Aurora Hotel")
        listOf("8.4", "Great", "Olga", "Spacious room, kind staff.").forEach { app.await(it) }

        app.click("Reply to the review")
        app.await("Send")
        // Send stays disabled while the field is empty.
        app.compose.onNodeWithText("Send").assertIsNotEnabled()
        app.compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(reply)
        app.click("Send")
        app.click("Got it")
        app.await(reply)
        assertTrue("reply \"$reply\"" in StandInServer.log())

        openReplyMenu()
        // Back dismisses the confirmation, so the reply stays and no delete reaches the server.
        Espresso.pressBack()
        app.await(reply)
        assertFalse("reply deleted" in StandInServer.log())

        openReplyMenu()
        app.click("Yes")
        app.await("Reply to the review")
        // The delete may be logged after the screen has updated, so the test waits for it instead
        // of checking at once.
        app.compose.waitUntil(5_000) { "reply deleted" in StandInServer.log() }
    }
}
