/*
 * Drives the whole app through AppRule's Compose host against StandInServer and reads that
 * server's request log to see which calls the screens made. Each test finds text fields by their
 * set-text action, clicks labels and waits for text. The log length is taken before an action, so
 * that later searches see only what came after it. Login codes come from
 * StandInServer.lastLoginCode(), which lets wrong codes be chosen so that they differ from the
 * real one. Time moves through the Robolectric main looper for the resend countdown, and through a
 * real sleep for token expiry.
 */
package etg.extranet.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.ProgressBarRangeInfo.Companion.Indeterminate
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.user.HotelsRepository
import etg.extranet.user.UserRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Signing in (password, two-factor code), password recovery, the sign-up links and logging out, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class LoginJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * Indices follow the order of the fields on screen at the moment of the call, so they shift as
     * screens change.
     */
    private fun field(index: Int) = app.compose.onAllNodes(hasSetTextAction())[index]

    /**
     * Sets the field to empty first and then to the code, so the field passes through an empty
     * value before each new code.
     */
    private fun typeCode(code: String) = field(0).run {
        performTextReplacement("")
        performTextReplacement(code)
    }

    /**
     * Returns only the log written after mark, a length taken earlier from the same log. For
     * example, a mark of 120 skips the first 120 characters.
     */
    private fun serverLogSince(mark: Int) = StandInServer.log().substring(mark)

    @Test
    fun `empty fields, a wrong password and too many wrong codes are refused`() {
        // Taken before the first click, so the check below sees only the requests this test makes.
        val mark = StandInServer.log().length
        app.click("Log in")
        app.await("Enter a valid email")
        app.await("Enter your password")
        // Both empty fields are caught on the device, and no login request reaches the server.
        assertFalse(serverLogSince(mark).contains("POST /api/v1/login"))

        field(0).performTextReplacement("partner@hotel.example")
        field(1).performTextReplacement("wrong")
        app.click("Log in")
        app.await("Wrong email or password")
        app.click("Got it")
        // The server answered the login with 400 and invalid_credentials, which is the case the
        // dialog reports.
        assertTrue(serverLogSince(mark).contains("POST /api/v1/login -> 400 extranet:invalid_credentials"))

        field(1).performTextReplacement("twofactor123")
        field(0).performTextReplacement("twofactor@hotel.example")
        app.click("Log in")
        app.await("Enter the confirmation code")
        val code = StandInServer.lastLoginCode()
        // Picks two wrong codes from three candidates, skipping the real one if it is among them;
        // each must show its own error. If the real code is 2000, then 1000 and 3000 are typed.
        listOf("1000", "2000", "3000").filter { it != code }.take(2).forEach {
            typeCode(it)
            app.await("Invalid code")
        }
        // The third wrong code is 4000, or 5000 when 4000 is the real code. This one hits the
        // attempt limit instead of showing a plain error.
        typeCode(if (code == "4000") "5000" else "4000")
        app.await("Too many attempts")
    }

    @Test
    fun `a wrong code shows its error, resending sends a new one and the code read from the SMS logs in`() {
        app.logIn("twofactor@hotel.example", "twofactor123")
        app.await("+7 *** ***-**-42")
        val first = StandInServer.lastLoginCode()
        // Types 0000, or 1111 when 0000 is the real code, so the typed code is always wrong.
        typeCode(if (first == "0000") "1111" else "0000")
        app.await("Invalid code")

        // Moves the main looper clock 31 seconds on, past the resend countdown, so that resending
        // can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        app.click("Send the code again")
        // Waits until the server has issued a different code, which shows that the resend reached
        // it.
        app.compose.waitUntil(5_000) { StandInServer.lastLoginCode() != first }

        val consent = Intent("sms consent")
        // Sends the broadcast a consent SMS produces: a success status plus a consent intent that
        // the app should start.
        app.compose.activity.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent)
        )
        app.compose.waitForIdle()
        val activity = shadowOf(app.compose.activity)
        // The app starts the consent intent for a result, and the test checks that it carries the
        // same action before answering for the user.
        val asked = activity.nextStartedActivityForResult
        assertEquals(consent.action, asked.intent.action)
        // Answers RESULT_OK with the whole SMS text, so the app has to pull the code out of the
        // message to log in.
        activity.receiveResult(
            asked.intent, Activity.RESULT_OK,
            Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your login code: ${StandInServer.lastLoginCode()}"),
        )
        // The hotel name appears only once the code has been accepted.
        app.await("Baltic Breeze")
    }

    @Test
    fun `the links open the browser and the recovery mail is sent to a known address only`() {
        app.click("About us")
        // nextStartedActivity takes the intent off Robolectric's queue, so each check sees the
        // next start.
        assertEquals("https://web.hotelpartner.example/about", shadowOf(app.compose.activity).nextStartedActivity.dataString)
        app.click("Register your property")
        assertEquals("https://web.hotelpartner.example/registration", shadowOf(app.compose.activity).nextStartedActivity.dataString)

        app.click("Forgot your password?")
        field(2).performTextReplacement("partner@")
        app.click("Restore password")
        app.await("Enter a valid email")

        field(2).performTextReplacement("nobody@hotel.example")
        app.click("Restore password")
        app.await("No account with this email")
        // Closes the error dialog through its first clickable node, without matching any button
        // text.
        app.compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).onFirst().performClick()

        // The mark is taken only now, so the mail check cannot match anything sent during the
        // earlier steps.
        val mark = StandInServer.log().length
        field(2).performTextReplacement("partner@hotel.example")
        app.click("Restore password")
        app.await("We have sent a link to restore your password to your email.")
        assertTrue(serverLogSince(mark).contains("MAIL to partner@hotel.example"))
    }

    @Test
    fun `signing in stores the user and hotels, an expired token is refreshed unseen, logging out ends the session`() {
        // These are the app's own Koin instances, so the test reads the same stored state that the
        // screens wrote.
        val users = GlobalContext.get().get<UserRepository>()
        val hotels = GlobalContext.get().get<HotelsRepository>()
        val auth = GlobalContext.get().get<AuthenticationRepository>()
        app.logIn("session@hotel.example", "session123")
        app.await("Aurora Hotel")
        assertEquals("session@hotel.example", runBlocking { users.getUser() }?.email)
        // Only hotel 1 is stored for this account.
        assertEquals(setOf(1), hotels.hotels.map { it.id }.toSet())
        app.click("Cancel")

        // The stand-in's access tokens for this account live 5 s.
        Thread.sleep(6_000)
        // Taken after the sleep, so the requests made with the expired token start the searched
        // log.
        val mark = StandInServer.log().length
        app.openTab("Menu")
        app.click("session@hotel.example")
        app.await("Olga Ivanova")
        // The profile is covered while it reloads the user.
        app.compose.waitUntil(10_000) {
            serverLogSince(mark).contains("GET /api/v1/user -> 200") &&
                app.compose.onAllNodes(hasProgressBarRangeInfo(Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        val calls = serverLogSince(mark)
        // The user request was refused with 401, and a refresh followed. The profile still loaded,
        // so the refresh happened without the user seeing it.
        assertTrue(calls.contains("GET /api/v1/user -> 401") && calls.contains("POST /api/v1/refresh-token -> 200"))

        app.click("Log out")
        app.click("Yes")
        app.await("Register your property")
        assertTrue(serverLogSince(mark).contains("POST /api/v1/logout -> 200"))
        // Logging out clears the tokens, the stored user and the hotel list.
        assertNull(runBlocking { auth.getBearerTokens() })
        assertNull(runBlocking { users.getUser() })
        assertFalse(hotels.hotels.any())
    }
}
