/*
 * Checks where DeeplinkProcessor sends a parsed booking details link: to the attached consumer
 * when there is one, otherwise to the navigator. A link that reaches the navigator is also kept
 * and handed to the first consumer that attaches.
 */
package etg.extranet.deeplinking

import android.app.Application
import android.net.Uri
import etg.extranet.appdeeplinks.AppDeeplink
import etg.extranet.appdeeplinks.booking.details.BookingDetails
import etg.extranet.appdeeplinks.booking.details.BookingDetailsDeeplinkExtractor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeeplinkProcessorTest {

    @Test
    fun `a link with no consumer goes to the navigator and waits for the first consumer`() {
        val processor = DeeplinkProcessor {
            AppDeeplink.bookingDetails parsedBy BookingDetailsDeeplinkExtractor()
        }
        val navigated = mutableListOf<BookingDetails>()
        val consumed = mutableListOf<BookingDetails>()
        processor.forDeeplink(AppDeeplink.bookingDetails) { navigator { navigated += it } }.onAttach()

        // No consumer yet, so booking 42 goes to the navigator and is held.
        processor.process(Uri.parse("extranet://booking_details?hotel_id=7&booking_id=42"))
        // No extractor is registered for bills, so this link reaches neither list.
        processor.process(Uri.parse("extranet://bills?hotel_id=7"))
        val consumerScope = processor.forDeeplink(AppDeeplink.bookingDetails) { consumer { consumed += it } }
        // Attaching hands the held booking 42 to this consumer.
        consumerScope.onAttach()
        // With the consumer attached, booking 43 goes to it alone.
        processor.process(Uri.parse("extranet://booking_details?hotel_id=7&booking_id=43"))
        consumerScope.onDetach()
        // After detaching, booking 44 goes to the navigator again and the consumer does not see
        // it.
        processor.process(Uri.parse("extranet://booking_details?hotel_id=7&booking_id=44"))

        assertEquals(listOf(BookingDetails(7, 42), BookingDetails(7, 44)), navigated)
        assertEquals(listOf(BookingDetails(7, 42), BookingDetails(7, 43)), consumed)
    }
}
