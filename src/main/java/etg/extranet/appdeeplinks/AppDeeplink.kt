/*
 * Holds the app's deeplinks, each tying a string identifier to the payload type it carries, such
 * as Bills for "bills".
 */
package etg.extranet.appdeeplinks

import etg.extranet.appdeeplinks.bills.Bills
import etg.extranet.appdeeplinks.booking.chat.BookingChat
import etg.extranet.appdeeplinks.booking.details.BookingDetails
import etg.extranet.deeplinking.Deeplink

object AppDeeplink{

    val bookingDetails = Deeplink<BookingDetails>("booking_details")

    val bills = Deeplink<Bills>("bills")
    val bookingChat = Deeplink<BookingChat>("booking_chat")
}
