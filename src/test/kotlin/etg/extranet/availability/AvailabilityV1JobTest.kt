package etg.extranet.availability

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.extranet.StandInServer

/**
 * Editing with the live setting new_restrictions_screen off, as the app reads it from the stand-in
 * at its start: the older restrictions sheet, and the update sent through v1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AvailabilityV1JobTest {

    val app = AppRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInServer()).around(object : ExternalResource() {
        override fun before() = StandInServer.switchLiveSetting("new_restrictions_screen", false)
        override fun after() = StandInServer.switchLiveSetting("new_restrictions_screen", true)
    }).around(app)

    private val compose get() = app.compose

    @Test
    fun `closing sale and a minimum stay are saved through v1, and dates that differ show it`() {
        val days = StandInServer.today().plusDays(5).let { listOf(it, it.plusDays(1), it.plusDays(2)) }
        val saved = StandInServer.answered("POST /api/v1/rates-and-availability/update")
        app.openCalendar("Baltic Breeze", "Family Suite")
        days.take(2).forEach { app.day(it, "3").performClick() }
        app.click("Edit")

        // Sales off, and a minimum stay on arrival of 3 nights in the older sheet.
        app.await("Sales")
        compose.waitForIdle()
        app.clickable(Role.Switch).onFirst().performClick()
        compose.onAllNodes(hasText("Configure") and hasClickAction()).onFirst().performScrollTo().performClick()
        app.await("Minimum stay on arrival")
        compose.onAllNodes(hasSetTextAction() and hasText("0"))[0].performTextReplacement("3")
        app.click("Apply")
        compose.onAllNodes(hasText("Save") and hasClickAction()).onFirst().performClick()

        // The calendar, read again, locks both dates; the form shows them closed with the stay.
        days.take(2).forEach { app.day(it, "3").assert(hasContentDescription("")) }
        assertEquals(saved + 1, StandInServer.answered("POST /api/v1/rates-and-availability/update"))
        days.take(2).forEach { app.day(it, "3").performClick() }
        app.click("Edit")
        app.await("Minimum stay on arrival: 3")
        app.clickable(Role.Switch).onFirst().assertIsOff()
        compose.onAllNodes(hasContentDescription("Back") and hasClickAction()).onFirst().performClick()

        // A closed and an open date: the sale and the restrictions show that they differ.
        app.day(days[0], "3").performClick()
        app.day(days[2], "3").performClick()
        app.click("Edit")
        app.await("Restrictions differ between the selected dates")
        app.click("Different values")
        app.await("Closed for sale")
        app.await("Open for sale")
    }
}
