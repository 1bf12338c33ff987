/*
 * Turns booking list screen actions into Amplitude events with fixed English event names and
 * parameter labels. Each public method makes one track call. Filter, payment, status and sorting
 * values are first mapped to readable strings by private toAnalyticsResult overloads. The only
 * state is the injected AmplitudeAnalytics, so the methods can be called in any order.
 */
package etg.extranet.booking.list.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.booking.list.entity.Filter
import etg.extranet.booking.list.entity.FilterPreset
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection

class BookingListAnalytics(
    private val amplitude: AmplitudeAnalytics,
) {
    fun onScreenOpened() = amplitude.track("Booking List Screen")

    /**
     * This is the success variant of the data-received event. isEmpty is sent as the string "Yes"
     * or "No" rather than as a boolean.
     */
    fun onDataReceived(page: Int, isEmpty: Boolean) = amplitude.track(
        "Booking List Screen — Data Received", mapOf(
            "Page Number" to page,
            "Status" to "Ok",
            "Is Empty Result" to if (isEmpty) "Yes" else "No",
        )
    )

    /**
     * This shares its event name with the success overload, and the two are told apart by Status.
     * When the message is null, Error Type falls back to the class name; for example, a
     * message-less IOException reports "java.io.IOException".
     */
    fun onDataReceived(page: Int, error: Throwable) = amplitude.track(
        "Booking List Screen — Data Received", mapOf(
            "Page Number" to page,
            "Status" to "Error",
            "Error Type" to (error.message ?: error::class.java.typeName),
        )
    )

    /**
     * All filters go into one parameter map keyed by label, so a later filter of the same kind
     * overwrites an earlier one. An empty list still sends the event, with no parameters.
     */
    fun onFiltersApplied(filters: List<Filter>) {
        val eventParamsMap = mutableMapOf<String, Any>()

        filters.forEach { filter ->
            when (filter) {
                is Filter.DateFilter.CheckIn -> eventParamsMap["Checkin Date"] = toAnalyticsResult(filter)
                is Filter.DateFilter.CheckOut -> eventParamsMap["Checkout Date"] = toAnalyticsResult(filter)
                is Filter.DateFilter.CreatedAt -> eventParamsMap["Creation Date"] = toAnalyticsResult(filter)
                is Filter.Hotels -> eventParamsMap["Accommodation Objects"] = filter
                is Filter.Payment -> eventParamsMap["Payment Type"] = toAnalyticsResult(filter.model)
                is Filter.Status -> eventParamsMap["Status"] = toAnalyticsResult(filter.status)
                is Filter.Sorting -> Unit
            }
        }

        amplitude.track("Booking List Screen — Apply Filters", eventParamsMap)
    }

    /**
     * Returns "Date Range" when both start and end are set and "Date" when only start is set.
     * Every other case gives an empty string, including when only end is set.
     */
    private fun toAnalyticsResult(filter: Filter.DateFilter): String {
        return when {
            filter.start != null && filter.end != null -> "Date Range"
            filter.start != null -> "Date"
            else -> ""
        }
    }

    /**
     * A null model, or any model other than the two listed, maps to an empty string.
     */
    private fun toAnalyticsResult(model: PaymentModel?): String {
        return when (model) {
            PaymentModel.PRE_PAY -> "Merchant"
            PaymentModel.POST_PAY -> "Agency"
            else -> ""
        }
    }

    /**
     * A null status, or any status other than the three listed, maps to an empty string.
     */
    private fun toAnalyticsResult(status: BookingStatus?): String = when (status) {
        BookingStatus.COMPLETED -> "Completed Booking"
        BookingStatus.CANCELLED -> "Cancelled"
        BookingStatus.NO_SHOW -> "No Show"
        else -> ""
    }

    fun onSortingApplied(sorting: Filter.Sorting) = amplitude.track(
        "Booking List Screen — Apply Sorting",
        mapOf(
            "Type" to when (sorting.orderBy) {
                OrderBy.CREATED_AT -> "Creation Date"
                OrderBy.ARRIVAL_AT -> "Checkin Date"
                OrderBy.DEPART_AT -> "Checkout Date"
            },
            "Order" to when (sorting.sorting) {
                SortingDirection.ASCENDING -> "Ascending"
                SortingDirection.DESCENDING -> "Descending"
            },
        )
    )

    fun onFiltersCleared() = amplitude.track("Booking List Screen — Clear Filters")
    fun onSearchPerformed(query: String) = amplitude.track(
        "Booking List Screen — Apply Search Query", mapOf(
            "Search Query" to query
        )
    )
    /**
     * The parameter key is exactly "Preset name:", including the colon, and its value is the
     * preset's trackingName.
     */
    fun onPresetChosen(preset: FilterPreset) = amplitude.track(
        "Booking List Screen — Pre-set Filters", mapOf(
            "Preset name:" to preset.trackingName
        )
    )
    fun onLanguageChanged(newLanguage: String) = amplitude.track(
        "Booking List Screen — Change Language", mapOf(
            "New Language" to newLanguage
        )
    )

    private fun toAnalyticsResult(throwable: Throwable?): Map<String, String> = when (throwable) {
        null -> mapOf("Status" to "Ok")
        else -> mapOf(
            "Status" to "Error",
            "Error Type" to (throwable.message ?: throwable::class.java.typeName),
        )
    }
}
