/*
 * Runs the app's Guru screens end to end and checks what reaches the server through its log. A
 * hotel's Guru settings are loaded with GET /api/v1/guru, so picking a hotel waits for that call's
 * count to rise, unless the hotel is outside Guru. Saves are confirmed by waiting for the server's
 * summary line, which gives the hotel, its state, the level count and the room categories. The
 * first test joins a hotel and gets the discount warning; the second edits a level, drops a room
 * and leaves Guru.
 */
package etg.extranet.guru

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule
import ru.velbetor.extranet.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class GuruJobsTest {
    @get:Rule
    val app = AppRule()

    private fun guruLoads() = StandInServer.answered("GET /api/v1/guru")

    /**
     * Polls the whole server log for up to 10 seconds until it contains line.
     */
    private fun awaitLog(line: String) = app.compose.waitUntil(10_000) { line in StandInServer.log() }

    /** Picks the hotel; a hotel in Guru loads its settings from the server. */
    private fun pickHotel(hotel: String, settings: Boolean = true) {
        // Counted before the click, so only a load caused by this pick counts.
        val loads = guruLoads()
        app.click(hotel)
        if (settings) app.compose.waitUntil(10_000) { guruLoads() > loads }
        app.compose.waitForIdle()
    }

    private fun openGuru(hotel: String, settings: Boolean = true) {
        app.allowNotifications()
        app.logIn()
        app.openTab("Menu")
        app.await("Guru").performScrollTo().performClick()
        pickHotel(hotel, settings)
    }

    private fun tapButton(text: String) {
        app.await(text)
        // Text alone can match a title as well as the button, so only nodes that take clicks are
        // considered.
        val button = app.compose.onAllNodes(hasText(text) and hasClickAction()).onFirst()
        // Scrolling fails for a button outside any scrolling container, such as one in a fixed
        // bar; that failure is ignored and the click still goes ahead.
        runCatching { button.performScrollTo() }
        button.performClick()
        app.compose.waitForIdle()
    }

    /**
     * Scrolls the first scrollable container until a node with text is composed and shown, which a
     * lazy list needs before a row off screen can be found.
     */
    private fun scrollTo(text: String) = app.compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text))

    /** The discount's stepper in a level's sheet: minus and plus on either side of the count. */
    private fun plus() = app.compose.onAllNodes(
        hasContentDescription("") and hasClickAction() and hasAnySibling(hasText("Mandatory bonuses", substring = true)),
        useUnmergedTree = true,
    )[1]

    @Test
    fun `a hotel outside Guru joins in one tap, reads back connected and is warned when a discount passes the next level's`() {
        // settings is false because a hotel outside Guru loads no settings.
        openGuru("Baltic Breeze", settings = false)
        app.await("Get more bookings with Guru")
        tapButton("Join Guru")
        app.await("Discounts from 5% to 15%")

        // The second tap joins, on the screen that shows the discount range.
        tapButton("Join Guru")

        // Joining sends hotel 2 as on, with four levels and its single room category.
        awaitLog("GURU hotel 2: on, 4 level(s), room categories [21]")
        tapButton("Start")
        Espresso.pressBack()
        // Now that the hotel is in Guru, picking it again loads its settings.
        pickHotel("Baltic Breeze")
        app.await("Connected")

        app.click("Level 1")
        app.await("Discount from 5%")
        // Three taps on plus raise level 1's discount past level 2's, which brings up the warning.
        repeat(3) { plus().performClick() }
        app.await("Level 2 discount goes up")
    }

    @Test
    fun `settings change a level's discount, take a room out and turn Guru off`() {
        openGuru("Aurora Hotel")
        // Both links open the bonus agreement in the app's language.
        for (link in listOf("Bonus rules", "Read more")) {
            scrollTo(link)
            app.click(link)
            // nextStartedActivity also removes the intent it returns, so each link's check sees
            // only its own start.
            assertEquals("https://web.hotelpartner.example/guru/bonus-agreement/en", shadowOf(app.compose.activity).nextStartedActivity.dataString)
        }
        scrollTo("Level 1")
        app.click("Level 1")
        app.await("Discount from 5%")
        repeat(3) { plus().performClick() }
        // Three taps on plus show a discount of 8.
        app.await("8")
        tapButton("Save")
        // The sheet's save shows the level's new discount on its card; the screen's save then
        // sends the update.
        app.await("-8%")
        tapButton("Save")
        awaitLog("GURU hotel 1: on, 4 level(s), room categories [11, 12]")

        scrollTo("Deluxe King")
        app.compose.onAllNodes(hasContentDescription("Delete room")).onLast().performClick()
        app.await("Guru discounts will no longer apply to Deluxe King.")
        tapButton("Remove")
        tapButton("Save")
        // Only room category 11 is left in the update.
        awaitLog("GURU hotel 1: on, 4 level(s), room categories [11]")

        scrollTo("Leave Guru")
        // The list's last row sits under the bar with the save button, so it is tapped through its action.
        app.compose.onAllNodes(hasText("Leave Guru") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        tapButton("Leave")
        awaitLog("GURU hotel 1: off")
        // The settings screen (titled with the hotel) closes back to the hotel list.
        app.await("Baltic Breeze")
        // The hotel has left Guru, so it loads no settings and its join screen shows again.
        pickHotel("Aurora Hotel", settings = false)
        app.await("Get more bookings with Guru")
    }
}
