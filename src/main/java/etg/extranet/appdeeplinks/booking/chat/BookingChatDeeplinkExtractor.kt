/*
 * Turns a booking chat deep link into a BookingChat by reading the hotel_id and booking_id query
 * parameters as integers. A missing or non-numeric parameter yields null instead of a partial
 * result.
 */
package etg.extranet.appdeeplinks.booking.chat

import android.net.Uri
import etg.extranet.deeplinking.processing.DeeplinkDataExtractor

class BookingChatDeeplinkExtractor : DeeplinkDataExtractor<BookingChat> {
    override fun extractFrom(deeplink: Uri): BookingChat? {
        // Either parameter absent or not an Int, for example hotel_id=abc, ends extraction with
        // null.
        val hotelId = deeplink.getQueryParameter(PARAM_HOTEL_ID)?.toIntOrNull() ?: return null
        val bookingId = deeplink.getQueryParameter(PARAM_BOOKING_ID)?.toIntOrNull() ?: return null
        return BookingChat(hotelId = hotelId, bookingId = bookingId)
    }

    private companion object {
        const val PARAM_HOTEL_ID = "hotel_id"
        const val PARAM_BOOKING_ID = "booking_id"
    }
}
