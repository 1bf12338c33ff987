/*
 * Turns a booking details deep link into a BookingDetails by reading the hotel_id and booking_id
 * query parameters as integers. A missing or non-numeric parameter yields null, so no half-filled
 * result is built.
 */
package etg.extranet.appdeeplinks.booking.details

import android.net.Uri
import etg.extranet.deeplinking.processing.DeeplinkDataExtractor

class BookingDetailsDeeplinkExtractor : DeeplinkDataExtractor<BookingDetails> {
    override fun extractFrom(deeplink: Uri): BookingDetails? {
        // Either parameter absent or not an Int, for example booking_id=12x, ends extraction with
        // null.
        val hotelId = deeplink.getQueryParameter(PARAM_HOTEL_ID)?.toIntOrNull() ?: return null
        val bookingId = deeplink.getQueryParameter(PARAM_BOOKING_ID)?.toIntOrNull() ?: return null
        return BookingDetails(hotelId = hotelId, bookingId = bookingId)
    }

    private companion object {
        const val PARAM_HOTEL_ID = "hotel_id"
        const val PARAM_BOOKING_ID = "booking_id"
    }
}
