/*
 * Walks from the menu to one hotel's rooms and rates in the full app, checking the rooms tab, the
 * rates tab and both add actions. "Add a room" leaves the app for a web page. To handle that,
 * another app is installed to take https links, and Robolectric's record of started activities
 * supplies the link that was opened.
 */
package etg.extranet.rooms.and.rates

import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RoomsAndRatesJobsTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun `a hotel's rooms and rates show with tags, meals and child rates, add room opens the site, add rate the form`() {
        val application = app.compose.activity.application
        app.allowNotifications()
        app.installAppFor(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        app.logIn()
        app.openTab("Menu")
        app.await("Rooms and rates").performScrollTo().performClick()
        app.click("Aurora Hotel")

        listOf("Standard Double", "18 m²", "Up to 2 guests", "Double bed", "Flexible rate", "Room only").forEach { app.await(it) }
        app.click("Add a room")
        assertEquals(
            "https://web.hotelpartner.example/v2/hotels/1/hotel/create-room",
            shadowOf(application).nextStartedActivity.data.toString(),
        )

        app.click("Rates")
        listOf("B2B", "Breakfast", "Child rates", "Discount 10.0%, non-refundable, breakfast").forEach { app.await(it) }
        // A substring match, because the child rate's text goes on after "from".
        app.await("Discount 9.6%, refundable, breakfast, from", substring = true)
        app.click("Add a rate")
        // "Add a rate" stays inside the app and opens the form.
        app.await("New rate")
    }
}
