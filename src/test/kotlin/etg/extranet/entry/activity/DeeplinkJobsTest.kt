package etg.extranet.entry.activity

import android.content.Intent
import android.net.Uri
import androidx.test.espresso.Espresso.pressBack
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.extranet.AppRule

/** extranet:// links reaching the running MainActivity (single-task), as from a browser or a push. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class DeeplinkJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * callActivityOnNewIntent hands the intent to the existing activity, the way onNewIntent
     * reaches a single-task activity, instead of starting a new one.
     */
    private fun open(link: String) =
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app.compose.activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    @Test
    fun `booking details, bills and booking chat links open their screen for their hotel and booking`() {
        app.allowNotifications()
        // Tapped before the main screen exists, the link waits for the log-in and its details stay open.
        open("extranet://booking_details?hotel_id=3&booking_id=1009")
        app.logIn()
        app.await("Order 1009, created", substring = true)
        app.compose.waitForIdle()
        // A zero timeout checks, once the UI is idle, that the details are still showing and were
        // not closed as the main screen started.
        app.await("Order 1009, created", substring = true, timeoutMillis = 0)
        pressBack()
        // Back leaves the details and returns to the booking list.
        app.await("№ 1008")
        open("extranet://booking_details?hotel_id=1&booking_id=1001")
        app.await("Order 1001, created", substring = true)
        open("extranet://bills?hotel_id=2")
        // The bills of hotel 2 show one of that hotel's bill numbers.
        app.await("No. A-2026-1102", substring = true)
        open("extranet://booking_chat?hotel_id=1&booking_id=1006")
        app.await("Thank you for the flowers!")
    }
}
