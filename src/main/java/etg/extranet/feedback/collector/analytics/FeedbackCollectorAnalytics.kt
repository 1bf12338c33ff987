/*
 * Sends feedback-flow events to Amplitude. The two screen-view events send only an event name. The
 * send action also sends a status map built from an optional error.
 */
package etg.extranet.feedback.collector.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

class FeedbackCollectorAnalytics(
    private val amplitude: AmplitudeAnalytics
) {

    fun onFeedbackDialogShown() {
        amplitude.track(
            TOKEN_SCREEN_POPUP
        )
    }

    fun onFeedbackFormShown() {
        amplitude.track(
            TOKEN_SCREEN_FEEDBACK
        )
    }

    fun onFeedbackSend(error: Throwable? = null) {
        amplitude.track(
            TOKEN_ACTION_SEND_FEEDBACK,
            error.toAnalyticsResult()
        )
    }

    /**
     * A null error gives Status=Ok. Otherwise it gives Status=Error plus Error Type, which is the
     * exception message or, if the message is null, the class's type name; an IOException without
     * a message gives java.io.IOException.
     */
    private fun Throwable?.toAnalyticsResult(): Map<String, String> = when (this) {
        null -> mapOf(TOKEN_STATUS to OK)
        else -> mapOf(
            TOKEN_STATUS to ERROR,
            TOKEN_ERROR_TYPE to (this.message ?: this.javaClass.typeName)
        )
    }

    companion object {
        private const val TOKEN_ACTION_SEND_FEEDBACK = "Feedback Form Screen — Send"
        private const val TOKEN_SCREEN_FEEDBACK = "Feedback Form Screen"
        private const val TOKEN_SCREEN_POPUP = "Feedback Popup Screen"

        private const val OK = "Ok"
        private const val ERROR = "Error"

        private const val TOKEN_STATUS = "Status"
        private const val TOKEN_ERROR_TYPE = "Error Type"
    }
}
