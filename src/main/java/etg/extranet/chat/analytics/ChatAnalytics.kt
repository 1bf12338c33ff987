/*
 * Sends booking chat screen events to Amplitude, one fixed event name per action, each with
 * properties built from an optional error.
 */
package etg.extranet.chat.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.extensions.toAnalyticsResult

class ChatAnalytics(private val amplitude: AmplitudeAnalytics) {

    /**
     * Only the open event carries the order id; with map plus, any clashing key from the error map
     * wins.
     */
    fun onOpenBookingChatScreen(orderId: Int, error: Throwable? = null) =
        amplitude.track("Booking Chat Screen", mutableMapOf("Order IDe" to orderId) + error.toAnalyticsResult())

    fun onSendMessage(error: Throwable? = null) =
        amplitude.track("Booking Chat Screen — Send Message", error.toAnalyticsResult())

    fun onResendMessage(error: Throwable? = null) =
        amplitude.track("Booking Chat Screen — Resend", error.toAnalyticsResult())

    fun onDeleteMessage(error: Throwable? = null) =
        amplitude.track("Booking Chat Screen — Delete Message", error.toAnalyticsResult())
}
