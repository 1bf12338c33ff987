/*
 * Sends booking-details screen events to Amplitude under fixed event names. Action events take an
 * optional error and attach status properties from toAnalyticsResult, so callers pass null on
 * success and the exception on failure.
 */
package etg.extranet.booking.details.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.network.booking.model.PaymentErrorReason

class BookingDetailsAnalytics(private val amplitude: AmplitudeAnalytics) {

    fun onScreenOpened() {
        amplitude.track("Booking Details Screen")
    }

    fun onPhoneCallToUser(error: Throwable? = null) {
        amplitude.track("Booking Details Screen - Phone Call To User", error.toAnalyticsResult())
    }

    fun onSetNoShowOpened() {
        amplitude.track("Booking Details Screen - Set No Show Screen")
    }

    fun onSetNoShow(error: Throwable? = null) {
        amplitude.track(
            "Booking Details Screen - Set No Show Screen - Set No Show",
            error.toAnalyticsResult()
        )
    }

    fun onSetPaymentErrorOpened() {
        amplitude.track("Booking Details Screen - Set Payment Error Screen")
    }

    fun onSetPaymentError(reason: PaymentErrorReason, error: Throwable? = null) {
        // The when has no else branch, so a new PaymentErrorReason constant won't compile until it
        // gets a label here.
        val reasonValue = when (reason) {
            PaymentErrorReason.CARD -> "Invalid Card Data"
            PaymentErrorReason.CARD_TYPE -> "Invalid Brand"
            PaymentErrorReason.CARD_MONEY -> "Insufficient Funds"
            PaymentErrorReason.CVC_REQUIRED -> "CVC Required"
        }
        // The reason map is merged with the status map, and their keys don't overlap. For example,
        // CARD with no error sends Error Reason=Invalid Card Data and Status=Ok.
        amplitude.track(
            "Booking Details Screen - Set Payment Error Screen - Set Payment Error",
            mutableMapOf("Error Reason" to reasonValue) + error.toAnalyticsResult()
        )
    }

    fun onCancelPaymentError(error: Throwable? = null) {
        amplitude.track(
            "Booking Details Screen - Cancel Payment Error",
            error.toAnalyticsResult()
        )
    }

    fun onCancelBooking(error: Throwable? = null) {
        amplitude.track("Booking Details Screen - Cancel Booking", error.toAnalyticsResult())
    }

    /**
     * A null receiver means success. Otherwise the message is sent, falling back to the type name
     * when the message is null, so IllegalStateException() is reported as
     * java.lang.IllegalStateException.
     */
    private fun Throwable?.toAnalyticsResult(): Map<String, String> {
        return if (this == null) {
            mapOf("Status" to "Ok")
        } else {
            mapOf(
                "Status" to "Error",
                "Error Type" to (this.message ?: this.javaClass.typeName)
            )
        }
    }
}
