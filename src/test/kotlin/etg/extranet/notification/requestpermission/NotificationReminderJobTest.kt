/*
 * Checks the prompt for notification permission, which the app raises per screen while the
 * permission is not granted. A dismissal is recorded under a screen key through
 * ScreenVisitRepository, and its lastVisitTime map lives in Storage. While isTimeToShowDialog is
 * false for a key, the prompt stays away, and moving that key's time back makes it due again. The
 * main screen and support have separate keys, so dismissing one leaves the other due.
 */
package etg.extranet.notification.requestpermission

import androidx.compose.ui.test.hasText
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.storage.Storage

/** The prompt to allow notifications on the main screen and in support, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class NotificationReminderJobTest {
    @get:Rule
    val app = AppRule()

    private val prompt = "Allow “Extranet” to Send You Notifications?"

    private fun promptShown() = app.compose.onAllNodes(hasText(prompt)).fetchSemanticsNodes().isNotEmpty()

    /** Closes the prompt and waits until its visit is recorded, as the time a user takes would let it. */
    private fun cancel(screenKey: String) {
        app.click("Cancel")
        val visits = GlobalContext.get().get<ScreenVisitRepository>()
        app.compose.waitUntil(5_000) { !runBlocking { visits.isTimeToShowDialog(screenKey) } }
    }

    private fun reopen() {
        app.compose.activityRule.scenario.recreate()
        app.await("Bookings")
        // Gives the prompt a real second to appear, so that finding it absent afterwards means
        // something.
        Thread.sleep(1_000)
        app.compose.waitForIdle()
    }

    @Test
    fun `the prompt shows without the permission once the interval since the last one has passed`() {
        app.logIn()
        app.await(prompt)
        cancel("MainScreen")
        reopen()
        assertEquals(false, promptShown())

        runBlocking {
            GlobalContext.get().get<Storage>().onScopeAsync<ScreenVisitScope> {
                // A visit fifteen days back lies beyond the interval, so the next start shows the
                // prompt again.
                lastVisitTime.write(mapOf("MainScreen" to LocalDateTime.now().minusDays(15)))
            }
        }
        reopen()
        app.await(prompt)
        app.click("Cancel")

        app.openTab("Menu")
        app.click("Support")
        app.click("Chat with support")
        app.await(prompt)
        cancel("SupportScreen")
        assertEquals(false, promptShown())
    }
}
