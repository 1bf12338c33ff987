/*
 * Checks through the application's Resources that ids from this package's R resolve to their
 * strings, plurals and drawables: the order placeholder is filled with a number and a time, the
 * stay plural is read for one night and for three nights, and the wallet icon loads as a bitmap
 * under its own entry name.
 */
package etg.extranet.booking.details

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ids written in this package's R.java reach their resources in the packed resource table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingDetailsResourcesTest {

    private val resources = ApplicationProvider.getApplicationContext<Application>().resources

    @Test
    fun `pinned ids resolve to the strings, plurals and drawables they name`() {
        assertEquals(
            "Order 1234, created 12 May 14:30",
            resources.getString(R.string.order_and_creation_at_placeholder, 1234, "12 May 14:30")
        )
        // The quantity picks the plural form and is passed again as a format argument, so 1 gives
        // "night".
        assertEquals(
            "12 - 13 May, 1 night",
            resources.getQuantityString(R.plurals.booking_details_stay_time, 1, "12 - 13 May", 1)
        )
        // Quantity 3 selects the other form, "nights".
        assertEquals(
            "12 - 15 May, 3 nights",
            resources.getQuantityString(R.plurals.booking_details_stay_time, 3, "12 - 15 May", 3)
        )
        val wallet = resources.getDrawable(R.drawable.ic_wallet, null)
        assertTrue(wallet is BitmapDrawable)
        // The entry name is checked as well as the type, so the id reaches the drawable it names.
        assertEquals("ic_wallet", resources.getResourceEntryName(R.drawable.ic_wallet))
    }
}
