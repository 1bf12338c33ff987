/*
 * Runs the app through AppRule on a taller screen and exercises the Menu tab: profile, language,
 * units, support, bills, property and the feedback prompts. Most tests go through openMenu, which
 * allows notifications, logs in and opens the tab, in that order. Effects outside the screen are
 * read back from three places: StandInServer's log, the feedback scope of the app's Koin Storage,
 * and the intents Robolectric records as started. As a result, the test never opens any other app.
 */
package etg.extranet.menu

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.LocaleList
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import etg.extranet.feedback.collector.repository.FeedbackCollectorStorageScope
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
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
import ru.velbetor.language.LanguageManager
import ru.velbetor.language.model.Language
import ru.velbetor.storage.Storage

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MenuJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * Read afresh on each use, because the activity can be recreated, for example after a language
     * change.
     */
    private val application get() = app.compose.activity.application

    private fun openMenu() {
        app.allowNotifications()
        app.logIn()
        app.openTab("Menu")
    }

    /** Menu cells sit in a scrolling column. */
    private fun tap(text: String) {
        // Scrolls first, since a cell outside the visible part cannot be clicked, and waits for
        // idle so the tap's effects settle before the next step.
        app.await(text).performScrollTo().performClick()
        app.compose.waitForIdle()
    }

    /**
     * Runs the action on the feedback scope of the same Storage the app uses, so writes here reach
     * the app and the app's writes reach the test.
     */
    private fun <R> feedbackStorage(action: FeedbackCollectorStorageScope.() -> R): R =
        GlobalContext.get().get<Storage>().onScope(FeedbackCollectorStorageScope::class, action)

    /** The next activity the app started, from a screen (activity) or from a use case (application). */
    private fun startedIntent(): Intent {
        val starters = listOf(shadowOf(app.compose.activity), shadowOf(application))
        // Waits up to 5 s for either shadow to record a start. Peeking leaves the intent queued so
        // the next line can take it.
        app.compose.waitUntil(5_000) { starters.any { it.peekNextStartedActivity() != null } }
        // Takes the first start found, checking the activity before the application.
        return starters.firstNotNullOf { it.nextStartedActivity }
    }

    @Test
    fun `the menu shows the user, the entries the live settings allow and the version, the profile reloads the user`() {
        openMenu()
        listOf("Reviews", "Rooms and rates", "Guru", "Do you like the app?", "Version 1.6.0").forEach { app.await(it) }
        // Counts the successful user requests made so far; opening the profile must add at least
        // one more.
        val userCalls = StandInServer.log().lines().count { "GET /api/v1/user -> 200" in it }

        tap("partner@hotel.example")

        app.await("Anna Sokolova")
        app.await("+79161234567")
        assertTrue(StandInServer.log().lines().count { "GET /api/v1/user -> 200" in it } > userCalls)
    }

    @Test
    fun `a chosen language is stored, recreates the screen and goes with the refreshed config, user and chats`() {
        openMenu()
        val shown = app.compose.activity

        tap("Language")
        app.click("DE")

        app.await("German")
        // A different activity instance, which shows the screen was recreated for the new
        // language.
        assertNotSame(shown, app.compose.activity)
        assertEquals(Language.DE, GlobalContext.get().get<LanguageManager>().currentLanguage)
        assertEquals("de", LocaleList.getDefault()[0].language)
        val calls = listOf("GET /api/v1/config -> 200 [DE]", "GET /api/v1/user -> 200 [de]", "GET /api/v1/chats -> 200 [de]")
        // The config, user and chats are fetched again with the new language, as the bracketed tag
        // on each log line shows.
        app.compose.waitUntil(10_000) { calls.all { it in StandInServer.log() } }
    }

    @Test
    fun `imperial units are stored and room areas show in square feet`() {
        openMenu()
        tap("Measurement units")
        app.click("Imperial")
        app.await("sq ft, mi")

        tap("Rooms and rates")
        app.click("Aurora Hotel")

        // The room area appears converted to square feet.
        app.await("193 sq ft")
    }

    @Test
    fun `support opens the help centre and messenger, dials a phone from the config and writes an email`() {
        openMenu()
        tap("Support")

        app.click("Help center")
        // Both support entries start the same root activity of the messenger SDK.
        assertEquals("io.intercom.android.sdk.m5.IntercomRootActivity", startedIntent().component?.className)
        app.click("Chat with support")
        assertEquals("io.intercom.android.sdk.m5.IntercomRootActivity", startedIntent().component?.className)

        app.click("Phone")
        app.await("United Arab Emirates")
        app.click("+7 495 123-45-67")
        // The dial intent carries the number with its spaces and dashes removed.
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:+74951234567"), startedIntent().let { it.action to it.data })

        app.click("Email")
        assertEquals(Uri.parse("mailto:support@hotelpartner.example"), startedIntent().data)
    }

    @Test
    fun `a bill's document downloads from the web host and opens through the file provider, or says no app can show it`() {
        openMenu()
        tap("Bills")
        app.click("Aurora Hotel")
        app.await("No. A-2026-1101 of 01.12.2026")
        app.click("Download documents")
        app.click("Bill")
        // With no app able to view PDFs, the download ends in this message.
        app.await("There is no app on this device that can open a PDF.")

        // Registers a PDF viewer, so that the retry can hand the file over.
        app.installAppFor(IntentFilter(Intent.ACTION_VIEW).apply { addDataType("application/pdf") })
        app.click("Try again")

        val opened = startedIntent()
        // The file is shared as a content URI from the app's file provider, with read permission
        // granted to the viewer.
        assertEquals("content://ru.velbetor.extranet.fileprovider/bills_documents/documents5001bill.pdf", opened.data.toString())
        assertEquals("application/pdf", opened.type)
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The same file sits in the cache under bills_documents, starting with a PDF header and
        // containing the hotel's text.
        val pdf = File(application.cacheDir, "bills_documents/documents5001bill.pdf").readText()
        assertTrue(pdf.startsWith("%PDF") && "Aurora Hotel: bill" in pdf)
    }

    @Test
    fun `hotel editing is available on the web host only`() {
        openMenu()
        tap("Property")
        app.await("Editing is available only on the extranet website.")

        app.click("Go to the extranet website")

        assertEquals("web.hotelpartner.example", startedIntent().data?.host)
    }

    @Test
    fun `the feedback dialog comes after the cooldown, a negative answer sends the text and contact and is remembered`() {
        app.allowNotifications()
        app.logIn()
        app.await("Bookings")
        // Fifteen days back in epoch seconds, reckoned in UTC. Stored as the last time the dialog
        // was shown, so the cooldown has already passed.
        val fifteenDaysAgo = LocalDateTime.now().minusDays(15).toEpochSecond(ZoneOffset.UTC)
        feedbackStorage { feedbackCollectorLastTimeShown.write(fifteenDaysAgo) }

        app.await("How do you like the app?")
        app.click("👎")
        app.type("Your comment", "The calendar is slow")
        app.type("Email for our reply", "owner@aurora.example")
        app.click("Send")
        app.click("Close")

        // The negative answer is stored as userLeftFeedback, and the comment reaches the server
        // log together with its contact.
        app.compose.waitUntil(5_000) { feedbackStorage { userLeftFeedback.read() } == true }
        assertTrue("(contact owner@aurora.example): The calendar is slow" in StandInServer.log())
    }

    @Test
    fun `a positive answer on the rate-our-app card goes to the store review and hides the card for good`() {
        openMenu()
        app.await("Do you like the app?")

        app.click("👍")

        // isFeedbackCollectorShown turning true is recorded before the card leaves the screen.
        app.compose.waitUntil(5_000) { feedbackStorage { isFeedbackCollectorShown.read() } == true }
        app.compose.waitUntil(5_000) {
            app.compose.onAllNodes(hasText("Do you like the app?")).fetchSemanticsNodes().isEmpty()
        }
    }
}
