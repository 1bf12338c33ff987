/*
 * Reports to Amplitude that the hotel selection screen opened, attaching how many hotels it lists.
 */
package etg.extranet.hotel.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics

class HotelAnalytics(private val amplitude: AmplitudeAnalytics) {

    fun onHotelScreenOpened(hotelsCount: Int) {
      amplitude.track(
          "Select Hotel Screen",
          mapOf("Hotels Count" to hotelsCount)
      )
    }
}
