package etg.extranet.booking.list

import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.extranet.StandInServer
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/** The bookings tab as the app starts it, against the stand-in's bookings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class BookingListJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * Fails the test if the text is still shown after 15 000 ms.
     */
    private fun awaitGone(text: String) =
        app.compose.waitUntil(15_000) { app.compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * The first editable node is the search field; the IME action submits what was typed.
     */
    private fun search(text: String) {
        app.compose.onAllNodes(hasSetTextAction()).onFirst().apply { performTextReplacement(text) }.performImeAction()
    }

    @Test
    fun `tabs switch, the list pages as it scrolls, searches and reloads on pull`() {
        app.allowNotifications()
        app.logIn()
        // The first page must be shown before the tabs are switched.
        app.await("№ 1008")
        app.click("Availability")
        app.await("30 Kurortny Ave", substring = true)
        app.click("Messages")
        app.await("Booking 1001, created", substring = true)
        app.click("Menu")
        app.await("Version", substring = true)
        app.click("Bookings")

        // Twelve bookings, ten a page: the oldest comes with the second page.
        app.scrollTo("№ 1012")

        // The count before the pull; the refresh is proven only by this number rising.
        val loads = StandInServer.answered("POST /api/v1/bookings")
        // The list is scrolled to index 0 first, so the swipe down pulls to refresh instead of
        // scrolling the list.
        app.compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(0).performTouchInput { swipeDown() }
        // The release runs on the main looper, which waiting for idle turns.
        app.compose.waitUntil(15_000) { app.compose.waitForIdle(); StandInServer.answered("POST /api/v1/bookings") > loads }

        // The search keeps booking 1002 and drops 1008, and a name with no match shows the empty
        // state.
        search("Smirnova")
        app.await("№ 1002")
        awaitGone("№ 1008")
        search("Nobody")
        app.await("Nothing found")
    }

    @Test
    fun `filters, presets and the created date ask the stand-in for what was chosen`() {
        app.allowNotifications()
        app.logIn()
        app.await("№ 1008")

        // Each filter is applied and then reset, so the next step starts from the full list with
        // 1008 at its top.
        app.click("Status")
        app.click("CANCELLED")
        app.click("Apply")
        app.await("№ 1004")
        awaitGone("№ 1008")
        app.click("Reset")
        app.await("№ 1008")

        app.click("Property")
        app.click("30 Kurortny Ave")
        app.click("Apply")
        app.await("№ 1010")
        awaitGone("№ 1008")

        // The sort row is found by the start of its label and opens the sorting choices.
        app.await("Creation date: newest first", substring = true).performClick()
        app.click("By check-in")
        app.click("Check-in: latest first")
        app.click("Apply")
        // Latest check-in first: 1012 (in a month) now comes before 1010 (in two weeks).
        app.compose.waitUntil(15_000) { top("№ 1012") < top("№ 1010") }
        app.click("Reset")

        // Only 1007 is expected to remain among the post-pay bookings.
        app.click("Payment")
        app.click("POST_PAY")
        app.click("Apply")
        app.await("№ 1007")
        awaitGone("№ 1008")
        app.click("Reset")
        // The whole list is back before a preset is chosen.
        app.await("№ 1008")

        // Presets are chips found by their text; All brings the full list back.
        app.await("No-show").performScrollTo().performClick()
        app.await("№ 1005")
        awaitGone("№ 1008")
        app.await("All").performScrollTo().performClick()
        app.await("№ 1008")

        // One day picked in the calendar: the bookings created that day (1002, three days ago).
        val day = StandInServer.today().minusDays(3)
        // The heading is the month's full standalone name in the default locale, a space and the
        // year.
        val month = day.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault()) + " " + day.year
        app.click("Created")
        // The weekday header heads rows that run Monday to Sunday.
        assertTrue(left("Mon") < left("Sun"))
        // The months come in from the calendar's repository after the sheet opens.
        app.compose.waitUntil(15_000) {
            // Index 1 is the calendar's list; the scroll fails until the months have loaded, so
            // runCatching retries until it succeeds.
            runCatching { app.compose.onAllNodes(hasScrollToIndexAction())[1].performScrollToNode(hasText(month)) }.isSuccess
        }
        // Only a day number whose parent also holds that month's heading is clicked, so the same
        // number in a neighbouring month is not.
        app.compose.onAllNodes(hasText("${day.dayOfMonth}") and hasParent(hasAnyChild(hasText(month)))).onFirst().performClick()
        app.click("Apply")
        app.await("№ 1002")
        awaitGone("№ 1008")
        // The chip shows the chosen day as dd.MM.yyyy.
        app.await("Created ${day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))}")
    }

    /**
     * Fails if the text is not shown, since await finds the node.
     */
    private fun left(text: String) = app.await(text).fetchSemanticsNode().boundsInRoot.left

    /**
     * A text that is not shown counts as lying below everything, at Float.MAX_VALUE.
     */
    private fun top(text: String) = app.compose.onAllNodes(hasText(text)).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.top
        ?: Float.MAX_VALUE
}
