/*
 * Robolectric unit tests of how BookingDetailsDeeplinkExtractor turns a booking_details link into
 * a BookingDetails value, taking the numeric ids from the hotel_id and booking_id query
 * parameters, or returns null.
 */
package etg.extranet.appdeeplinks.booking.details

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Robolectric supplies a working android.net.Uri, and the plain Application keeps the app's own
 * Application class from starting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingDetailsDeeplinkExtractorTest {

    private val extractor = BookingDetailsDeeplinkExtractor()

    @Test
    fun `both ids of the link give the booking to open`() {
        val link = Uri.parse("extranet://booking_details?hotel_id=12&booking_id=345")

        assertEquals(BookingDetails(hotelId = 12, bookingId = 345), extractor.extractFrom(link))
    }

    @Test
    fun `a missing or non-numeric id gives no booking`() {
        assertNull(extractor.extractFrom(Uri.parse("extranet://booking_details?hotel_id=12")))
        assertNull(extractor.extractFrom(Uri.parse("extranet://booking_details?hotel_id=x&booking_id=345")))
    }
}
