/*
 * Sends Amplitude events for the bookings-with-chats screen, one on opening and one when its data
 * load finishes, tagged with the outcome.
 */
package etg.extranet.messages.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.extensions.toAnalyticsResult

class MessagesAnalytics(private val amplitude: AmplitudeAnalytics) {

    fun onScreenOpened() {
        amplitude.track("Bookings With Chats Screen")
    }

    fun onDataReceived(error: Throwable? = null) {
        // Pass null, the default, after a successful load, or the caught Throwable after a
        // failure.
        amplitude.track("Bookings With Chats Screen \u2014 Data Received", error.toAnalyticsResult())
    }
}
