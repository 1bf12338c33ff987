/*
 * Sends one Amplitude event when the room category selection screen opens, carrying the number of
 * categories shown.
 */
package etg.extranet.hotel.categories.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

internal class CategoryAnalytics(private val amplitude: AmplitudeAnalytics) {
    fun onRoomCategoryScreenOpened(categoriesCount: Int){
        amplitude.track(
            "Select Room Category Screen",
            mapOf("Categories Count" to categoriesCount)
        )
    }
}
