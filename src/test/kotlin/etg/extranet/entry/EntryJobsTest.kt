/*
 * Runs the app from its start against the server and checks what happens when the app comes back
 * from the background: the redirect dialog for accounts of the other brand, and the reload of
 * config and user. Going to the background and back is simulated by stopping the activity, idling
 * the main looper past the background threshold, and resuming it. Live settings on the server are
 * switched for a single block and switched back afterwards.
 */
package etg.extranet.entry

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieCompositionFactory
import etg.extranet.network.auth.model.User
import etg.extranet.user.UserRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.extranet.StandInServer

/** The brand redirect dialog and the refresh of config and user when the app comes back, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class EntryJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * Reports whether any node shows text without waiting, so it can serve as a waitUntil
     * condition for text going away.
     */
    private fun shows(text: String) = app.compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Sends the app to the background and brings it back, as a user switching apps does. */
    private fun comeBack() = with(app.compose.activityRule.scenario) {
        // CREATED stops the activity without destroying it.
        moveToState(Lifecycle.State.CREATED)
        // The process counts as in the background once its last activity has been stopped for 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        moveToState(Lifecycle.State.RESUMED)
    }

    /** Switches a live setting on the stand-in for [block], then back. */
    private fun withLiveSetting(name: String, enabled: Boolean, block: () -> Unit) {
        StandInServer.switchLiveSetting(name, enabled)
        try {
            block()
        } finally {
            // Switches to the opposite of enabled rather than to a saved value, so the setting is
            // taken to hold !enabled before the block.
            StandInServer.switchLiveSetting(name, !enabled)
        }
    }

    @Test
    fun `an account of the other brand is sent to that brand's app or logged out, unless the redirect is ignored`() {
        app.logIn("moved@hotel.example", "moved123")
        app.await("We are moving")
        app.await("ETG Extranet")
        // The redirect animation resource must load.
        assertNotNull(LottieCompositionFactory.fromRawResSync(app.compose.activity, R.raw.velbetor_to_etg).value)
        app.click("Install the app")
        // The install button starts an activity viewing the brand's install page.
        assertEquals("https://web.hotelpartner.example/mobile-app", shadowOf(app.compose.activity).nextStartedActivity.dataString)

        withLiveSetting("ignore_redirect_screen", true) {
            comeBack()
            app.compose.waitUntil(15_000) { !shows("We are moving") }
        }
        // With the setting back off, coming back shows the dialog again, and the dialog offers
        // Exit.
        comeBack()
        // Only log text written after this length is searched, so an earlier logout cannot satisfy
        // the check.
        val mark = StandInServer.log().length
        app.click("Exit")
        app.await("Register your property")
        assertTrue(StandInServer.log().substring(mark).contains("POST /api/v1/logout -> 200"))
        // Exit also clears the stored user.
        assertNull(runBlocking { GlobalContext.get().get<UserRepository>().getUser() })
    }

    @Test
    fun `coming back to the app reloads the config and the user, and the menu follows`() {
        app.logIn()
        app.click("Cancel")
        app.openTab("Menu")
        app.await("Reviews")
        // A user with another email is stored locally, and the menu shows it, so the menu is known
        // to read the repository.
        runBlocking { GlobalContext.get().get<UserRepository>().storeUser(User(email = "stale@hotel.example")) }
        app.await("stale@hotel.example")

        withLiveSetting("review_screen", false) {
            comeBack()
            // The reload replaces the stale user with the server's user, and with review_screen
            // off the Reviews entry goes away.
            app.await("partner@hotel.example")
            app.compose.waitUntil(15_000) { !shows("Reviews") }
        }
    }
}
