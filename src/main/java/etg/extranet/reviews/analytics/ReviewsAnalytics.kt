/*
 * Reports review-screen events to Amplitude, each as an event name plus a property map. Data
 * loading, sending a reply and deleting a reply each have a success overload and a Throwable
 * overload that share one event name and differ by the "Status" value, "Ok" or "Error". Errors are
 * turned into text with convertToTrackingString, and flags become "Yes" or "No". The only state is
 * the injected tracker, so calls need no particular order.
 */
package etg.extranet.reviews.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

internal class ReviewsAnalytics(
    private val amplitude: AmplitudeAnalytics,
) {
    /**
     * A null hotelId is put into the map as it is.
     */
    fun onReviewsScreenOpened(hotelId: Int?) {
        amplitude.track(
            eventName = "Reviews Screen",
            properties = mapOf("Hotel ID" to hotelId),
        )
    }

    /**
     * Only whether the list is empty is reported, so its element type does not matter. For
     * example, an empty list gives "Is Empty Result" = "Yes".
     */
    fun onReviewsScreenDataReceived(list: List<*>) {
        amplitude.track(
            eventName = "Reviews Screen — Received Data",
            properties = mapOf(
                "Status" to "Ok",
                "Is Empty Result" to list.isEmpty().convertToYesNoString(),
            ),
        )
    }

    /**
     * Uses the same event name as the list overload, with "Status" set to "Error".
     */
    fun onReviewsScreenDataReceived(error: Throwable) {
        amplitude.track(
            eventName = "Reviews Screen — Received Data",
            properties = mapOf(
                "Status" to "Error",
                "Error Type" to error.convertToTrackingString(),
            ),
        )
    }

    /**
     * When isEditing is true, "Is Editing" is "Yes".
     */
    fun onWriteReplyPopup(reviewId: Int, isEditing: Boolean) {
        amplitude.track(
            eventName = "Reviews Screen — Write Reply Popup",
            properties = mapOf(
                "Review ID" to reviewId,
                "Is Editing" to isEditing.convertToYesNoString(),
            ),
        )
    }

    fun onSendReplyPopup(reviewId: Int) {
        amplitude.track(
            eventName = "Reviews Screen — Write Reply Popup — Send Reply",
            properties = mapOf(
                "Status" to "Ok",
                "Review ID" to reviewId,
            ),
        )
    }

    /**
     * The error report has no review ID, only the error text.
     */
    fun onSendReplyPopup(error: Throwable) {
        amplitude.track(
            eventName = "Reviews Screen — Write Reply Popup — Send Reply",
            properties = mapOf(
                "Status" to "Error",
                "Error Type" to error.convertToTrackingString(),
            ),
        )
    }

    fun onDeleteReplyPopup(reviewId: Int) {
        amplitude.track(
            eventName = "Reviews Screen — Delete Reply",
            properties = mapOf(
                "Status" to "Ok",
                "Review ID" to reviewId,
            ),
        )
    }

    /**
     * Pairs with the success overload above under the same event name.
     */
    fun onDeleteReplyPopup(error: Throwable) {
        amplitude.track(
            eventName = "Reviews Screen — Delete Reply",
            properties = mapOf(
                "Status" to "Error",
                "Error Type" to error.convertToTrackingString(),
            ),
        )
    }
}
