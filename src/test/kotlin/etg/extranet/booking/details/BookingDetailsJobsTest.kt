package etg.extranet.booking.details

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.extranet.StandInServer
import java.time.format.DateTimeFormatter

/** A booking's details opened from its card, and the actions the stand-in applies to it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class BookingDetailsJobsTest {
    /**
     * AppRule is itself the only rule here; it provides compose, logIn and the text helpers.
     */
    @get:Rule
    val app = AppRule()

    /**
     * waitUntil fails the test if the text is still shown after 15 000 ms.
     */
    private fun awaitGone(text: String) =
        app.compose.waitUntil(15_000) { app.compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * Waits for any card first, so the list has loaded before scrolling, and returns once the
     * details header is shown.
     */
    private fun open(booking: Int) {
        app.await("№ ", substring = true)
        app.scrollTo("№ $booking")
        app.click("№ $booking")
        app.await("Order $booking, created", substring = true)
    }

    /** The next activity the app starts (the phone number comes from the stand-in first). */
    private fun startedActivity(): Intent {
        // Polls up to 100 times with 100 ms sleeps and an idle wait each time; nextStartedActivity
        // takes the intent off the queue, so each call sees a new one.
        val activity = shadowOf(app.compose.activity)
        repeat(100) {
            app.compose.waitForIdle()
            activity.nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        error("No activity started")
    }

    private fun action(text: String) {
        app.scrollTo(text)
        app.click(text)
    }

    @Test
    fun `a card opens the booking, the guest is called and the booking marked a no-show`() {
        app.allowNotifications()
        app.logIn()
        open(1002)
        val today = StandInServer.today()
        val days = DateTimeFormatter.ofPattern("dd MMM")
        // The expected stay runs from yesterday to tomorrow, the first day without a year and the
        // second with one, so 2 nights.
        app.await("${today.minusDays(1).format(days)} - ${today.plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy"))}, 2 nights")
        listOf("Active", "Olga Smirnova, Dmitry Smirnov, Lev Smirnov", "Breakfast included", "Guest pays at the hotel", "RUB16,100.00")
            .forEach { app.await(it) }
        // Scrolling to the deposit line also checks that it is shown, with 7 300 being half the
        // booking's cost.
        app.scrollTo("50% of the booking cost (RUB7,300.00)")

        action("Call the guest")
        val dial = startedActivity().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_DIAL to Uri.fromParts("tel", "+79857774411", null), dial.action to dial.data)

        action("Mark as no-show")
        // The sheet's confirm button repeats the row's label.
        app.compose.onAllNodes(hasText("Mark as no-show"))[1].performClick()
        awaitGone("Active")
        awaitGone("Mark as no-show")
        // Read back from the stand-in: the reopened booking is a no-show.
        pressBack()
        open(1002)
        awaitGone("Mark as no-show")
        app.await("No-show")

        // A payment error can't be reported on a no-show: the stand-in's refusal shows as a dialog.
        action("Report a payment error")
        app.click("The card was declined")
        app.click("Report")
        app.await("Something went wrong (HTTP 409, code extranet:payment_error_unavailable): Not possible for this booking now")
        app.click("Go back")
        // Going back closes the details and returns to the list.
        awaitGone("Booking details")
        app.await("№ 1002")
    }

    @Test
    fun `a payment error is reported and withdrawn, a post-pay booking cancelled, guru bonuses shown`() {
        app.allowNotifications()
        app.logIn()
        // Reporting the error locks cancellation until its countdown ends, and withdrawing
        // restores the report action.
        open(1007)
        app.scrollTo("Cancellation penalty")
        action("Report a payment error")
        app.click("The card was declined")
        app.click("Report")
        app.await("Cancellation will be available in", substring = true)
        action("Withdraw the error report")
        app.click("Yes")
        awaitGone("Withdraw the error report")
        app.await("Report a payment error")

        pressBack()
        // Once cancelled, the booking shows the new status and no longer offers cancelling.
        open(1003)
        action("Cancel booking")
        app.await("Are you sure you want to cancel this booking?")
        app.click("Yes")
        app.await("Cancelled")
        awaitGone("Cancel booking")

        pressBack()
        // The Info icon opens the explanation of the guru bonus, which Got it dismisses.
        open(1006)
        app.await("Guru level 3 bonuses")
        app.compose.onNode(hasContentDescription("Info")).performClick()
        app.await("Give the guest a room of a higher category if one is free at check-in.")
        app.click("Got it")
        awaitGone("Got it")
    }
}
