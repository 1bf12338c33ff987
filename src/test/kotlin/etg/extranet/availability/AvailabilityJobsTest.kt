package etg.extranet.availability

import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.extranet.StandInServer

/**
 * The availability tab against the stand-in: hotels, a category's calendar and the editing of its
 * dates, saved through v2 or v1 as the live setting says. The taller screen keeps the tab labels and
 * the edit form in view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AvailabilityJobsTest {

    @get:Rule
    val app = AppRule()

    private val compose get() = app.compose

    @Test
    fun `a hotel without room categories shows the empty screen, whose link opens the website`() {
        app.openHotel("Harbour Lodge", email = "newhotel@hotel.example", password = "newhotel123")
        app.await("You have no rooms yet")
        app.click("Go to the extranet website")
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://web.hotelpartner.example", intent.dataString)
    }

    @Test
    fun `an edit is saved through v2 and the calendar and the form show what the server returns`() {
        val days = StandInServer.today().plusDays(3).let { listOf(it, it.plusDays(1)) }
        app.openCalendar("Aurora Hotel", "Deluxe King")
        // Reset drops a selection.
        app.day(days[0], "5").performClick()
        app.click("Reset")
        assertTrue(compose.onAllNodes(hasText("Edit")).fetchSemanticsNodes().isEmpty())
        days.forEach { app.day(it, "5").performClick() }
        app.click("Edit")

        // Rooms for sale 5 → 3, the price for two guests 6 100 → 6 250.5, a minimum stay on arrival.
        app.await("Rooms for sale")
        compose.waitForIdle()
        repeat(2) { app.clickable(Role.Image).onFirst().performClick() }
        // The price fields of the rate for 3, 2 and 1 guests; a focused field drops its grouping spaces.
        compose.onAllNodes(hasSetTextAction())[1].assert(hasText("6 100")).performTextReplacement("6250.5")
        val updates = StandInServer.answered("POST /api/v2/rates-and-availability/update")
        compose.onAllNodes(hasText("Configure") and hasClickAction()).onFirst().performScrollTo().performClick()
        app.await("Length of stay on arrival")
        compose.onAllNodes(hasSetTextAction() and hasText("From"))[0].performTextReplacement("2")
        compose.onAllNodes(hasText("Save") and hasClickAction())[1].performClick()
        compose.waitForIdle()
        compose.onAllNodes(hasText("Save") and hasClickAction()).onFirst().performClick()

        // Back on the calendar, read again from the server: 3 rooms and the restriction lock.
        days.forEach { app.day(it, "3").assert(hasContentDescription("")) }
        assertEquals(updates + 1, StandInServer.answered("POST /api/v2/rates-and-availability/update"))

        // The form of the same dates shows the saved price, the child rate's price derived from it
        // and the minimum stay.
        days.forEach { app.day(it, "3").performClick() }
        app.click("Edit")
        app.await("6 250.5")
        app.await("5 625.45")
        app.await("Minimum stay on arrival: 2")
    }

    @Test
    fun `zero prices show their error, a failed stay range isn't sent, more rooms than free ask for the recommended count`() {
        val day = StandInServer.today().plusDays(8)
        app.openCalendar("Aurora Hotel", "Standard Double")
        app.day(day, "10").performClick()
        app.click("Edit")
        app.await("Rooms for sale")
        compose.waitForIdle()
        // The first rate's prices for 2 and 1 guests.
        repeat(2) { compose.onAllNodes(hasSetTextAction())[it].performTextReplacement("0.00") }
        app.await("No prices")

        compose.onAllNodes(hasText("Configure") and hasClickAction()).onFirst().performScrollTo().performClick()
        app.await("Length of stay on arrival")
        compose.onAllNodes(hasSetTextAction() and hasText("From"))[0].performTextReplacement("5")
        compose.onAllNodes(hasSetTextAction() and hasText("To"))[0].performTextReplacement("3")
        app.await("The minimum can't be greater than the maximum")
        compose.onAllNodes(hasText("Save") and hasClickAction())[1].assertIsNotEnabled()
        compose.onAllNodes(hasContentDescription("Close sheet")).onFirst().performClick()
        compose.waitForIdle()

        // 11 rooms for sale of 10 would overbook: the recommended 10 are saved instead.
        app.clickable(Role.Image)[1].performClick()
        compose.onAllNodes(hasText("Save") and hasClickAction()).onFirst().performClick()
        app.click("Set the recommended number of rooms")

        // Read again: 10 rooms, the prices are gone and no stay was set.
        app.day(day, "10").performClick()
        app.click("Edit")
        app.await("Rooms for sale")
        compose.waitForIdle()
        app.await("No prices")
        assertTrue(compose.onAllNodes(hasText("Minimum stay on arrival", substring = true)).fetchSemanticsNodes().isEmpty())
    }
}

/** Logs in, opens the Availability tab and the hotel. */
internal fun AppRule.openHotel(hotel: String, email: String = "partner@hotel.example", password: String = "partner123") {
    // Without it, the notification prompt may come up over the tab bar.
    allowNotifications()
    logIn(email, password)
    await("Menu")
    openTab("Availability")
    click(hotel)
}

/** Opens the category's calendar and closes the legend it shows first. */
internal fun AppRule.openCalendar(hotel: String, category: String) {
    openHotel(hotel)
    click(category)
    compose.waitUntil(15_000) { runCatching { await("Markers").assertIsDisplayed() }.isSuccess }
    compose.waitForIdle()
    await("Markers").performTouchInput {
        down(center)
        repeat(10) { moveBy(Offset(0f, 40f)) }
        up()
    }
    compose.waitForIdle()
}

/** The calendar cell of [date] showing [rooms] rooms for sale (the first enabled cell with that day number). */
internal fun AppRule.day(date: LocalDate, rooms: String) = compose.onAllNodes(
    SemanticsMatcher("day ${date.dayOfMonth} with $rooms rooms") {
        it.config.getOrNull(SemanticsProperties.Text)?.map { text -> text.text } == listOf("${date.dayOfMonth}", rooms)
    } and isEnabled() and hasClickAction()
).onFirst().also {
    compose.waitUntil(15_000) { runCatching { it.assertIsDisplayed() }.isSuccess }
}

/** The clickable nodes of [role], in screen order. */
internal fun AppRule.clickable(role: Role) =
    compose.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, role))
