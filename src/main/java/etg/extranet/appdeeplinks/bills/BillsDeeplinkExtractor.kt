/*
 * Turns a bills deeplink Uri into a Bills payload by reading its hotel_id query parameter.
 */
package etg.extranet.appdeeplinks.bills

import android.net.Uri
import etg.extranet.deeplinking.processing.DeeplinkDataExtractor

class BillsDeeplinkExtractor : DeeplinkDataExtractor<Bills> {

    /**
     * Returns null when hotel_id is missing or not an Int: "?hotel_id=42" gives Bills(42), while
     * "?hotel_id=abc" gives null.
     */
    override fun extractFrom(deeplink: Uri): Bills? =
        deeplink
            .getQueryParameter(PARAM_HOTEL_ID)
            ?.toIntOrNull()
            ?.let { hotelId ->
                Bills(hotelId = hotelId)
            }

    companion object {
        private const val PARAM_HOTEL_ID = "hotel_id"
    }
}
