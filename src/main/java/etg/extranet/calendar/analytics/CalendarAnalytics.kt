package etg.extranet.calendar.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.extensions.toAnalyticsResult

class CalendarAnalytics(private val amplitude: AmplitudeAnalytics) {

	fun onCalendarScreenOpened(hotelId: Int, roomCategoryId: Int) =
		amplitude.track(
			eventName = "RNA Calendar Screen",
			properties = mapOf(
				"Hotel ID" to hotelId,
				"Room Category ID" to roomCategoryId,
			)
		)

	/**
	 * "Date Range" is always sent, empty when there are no dates; on a key clash, entries from the error result
	 * override it.
	 */
	fun onDataReceived(dates: String? = null, error: Throwable? = null) =
		amplitude.track(
			eventName = "RNA Calendar Screen — Data Received",
			properties = mutableMapOf("Date Range" to dates.orEmpty()) + error.toAnalyticsResult()
		)

	fun onLegendScreenOpened() =
		amplitude.track(eventName = "RNA Calendar Screen — Legend Screen")

	fun onResetSelectedDates() =
		amplitude.track(eventName = "RNA Calendar Screen — User Reset Selection")

}
