package etg.extranet.appdeeplinks

import etg.extranet.deeplinking.Deeplink

/**
 * One shared Deeplink instance for each fixed name string below.
 */
object AppDeeplink{

    val bookingDetails = Deeplink("booking_details")

    val bills = Deeplink("bills")
    val bookingChat = Deeplink("booking_chat")
}
