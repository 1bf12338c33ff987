/*
 * Reports user actions on the Edit RNA screen and its restrictions and overbooking sub-screens as
 * Amplitude events. Each method builds a fixed event name and a property map, then hands both to
 * the injected AmplitudeAnalytics. Answer values are sent as their analyticsName labels, while
 * ids, counts and prices are sent as given. Save and overbooking button events build their
 * properties from an optional Throwable through toAnalyticsResult.
 */
package etg.extranet.availability.analytics

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.extensions.toAnalyticsResult

/**
 * Holds no state besides the tracker, and each method is a single track call.
 */
class AvailabilityAnalytics(
    private val amplitude: AmplitudeAnalytics,
) {

    // region [Availability]
    fun onEditRNAScreenOpened(
        isClosed: Answer,
        isNoPricesError: Answer,
        isNoActiveRates: Answer,
        isNoRoomsForSale: Answer,
    ) = amplitude.track(
        eventName = "Edit RNA Screen",
        properties = mapOf(
            "Is Closed" to isClosed.analyticsName,
            "Is No Prices Error" to isNoPricesError.analyticsName,
            "Is No Active Rates Error" to isNoActiveRates.analyticsName,
            "Is No Rooms For Sale Error" to isNoRoomsForSale.analyticsName,
        )
    )

    /**
     * The choice is sent as its label, so Answer.NO produces New Value "No".
     */
    fun onChangedAvailabilityForSale(value: Answer) = amplitude.track(
        eventName = "Edit RNA Screen — Change Availability For Sale Value",
        properties = mutableMapOf(
            "New Value" to value.analyticsName,
        )
    )

    /**
     * The count arrives as a String and is forwarded unchanged, so the reported value is exactly
     * the caller's text.
     */
    fun onChangedRoomsForSaleCount(
        count: String,
    ) = amplitude.track(
        eventName = "Edit RNA Screen — Change Rooms For Sale Count",
        properties = mutableMapOf(
            "New Value" to count,
        )
    )

    fun onChangedEnabledStateForRate(
        rateId: Int,
        answer: Answer,
    ) = amplitude.track(
        eventName = "Edit RNA Screen — Change Enabled State For Rate",
        properties = mutableMapOf(
            "Rate ID" to rateId,
            "New Value" to answer.analyticsName,
        )
    )

    /**
     * For rateId 7, occupancy 2 and price "120", the event carries Rate ID 7, Occupancy 2 and New
     * Value "120".
     */
    fun onChangedPriceForOccupancy(
        rateId: Int,
        occupancy: Int,
        price: String,
    ) = amplitude.track(
        eventName = "Edit RNA Screen — Change Price For Occupancy",
        properties = mutableMapOf(
            "Rate ID" to rateId,
            "Occupancy" to occupancy,
            "New Value" to price,
        )
    )

    fun onEditRestrictionsScreenOpened(rateId: Int) = amplitude.track(
        eventName = "Edit RNA Screen — Edit Restrictions Screen",
        properties = mutableMapOf(
            "Rate ID" to rateId,
        )
    )

    /**
     * With RestrictionsChanged(closedOnArrival = Answer.YES, advance = 3), the properties are Rate
     * ID, Closed On Arrival "Yes" and Advance 3.
     */
    fun onEditRestrictionsApplied(
        rateId: Int,
        restrictionsChanged: RestrictionsChanged,
    ) = amplitude.track(
        eventName = "Edit RNA Screen — Edit Restrictions Screen — Apply Restrictions",
        // Only the restrictions that were changed are reported
        properties = mutableMapOf<String, Any>(
            "Rate ID" to rateId,
        ).apply {
            // Answer fields are converted to their labels, while String and Int fields are put as
            // they are.
            restrictionsChanged.closedOnArrival?.let { put("Closed On Arrival", it.analyticsName) }
            restrictionsChanged.closedOnDeparture?.let { put("Closed On Departure", it.analyticsName) }
            restrictionsChanged.minStayArrival?.let { put("Min Stay Arrival", it) }
            restrictionsChanged.maxStayArrival?.let { put("Max Stay Arrival", it) }
            restrictionsChanged.minStayThrough?.let { put("Min Stay Through", it) }
            restrictionsChanged.maxStayThrough?.let { put("Max Stay Through", it) }
            // Keys enter the map in this put order, so advance comes before lastMinute even though
            // RestrictionsChanged declares them the other way round.
            restrictionsChanged.advance?.let { put("Advance", it) }
            restrictionsChanged.lastMinute?.let { put("Last minute", it) }
        }
    )

    /**
     * Overbooking takes precedence: when isOverbooking is true, error is ignored and the only
     * property is Status "Overbooking".
     */
    fun onEditRNAScreenSavedChanges(
        isOverbooking: Boolean,
        error: Throwable? = null,
    ) = amplitude.track(
        eventName = "Edit RNA Screen — Save Changes Button",
        properties = if (isOverbooking) mapOf(
            "Status" to "Overbooking",
        ) else error.toAnalyticsResult(),
    )

    fun onOverbookingScreenOpened() = amplitude.track(
        eventName = "Edit RNA Screen — Overbooking Screen",
    )

    /**
     * Both overbooking buttons pass the optional error straight to toAnalyticsResult, so callers
     * supply the Throwable or leave the null default.
     */
    fun onOverbookingScreenSetRecommendedCountClicked(error: Throwable? = null) = amplitude.track(
        eventName = "Edit RNA Screen — Overbooking Screen — Set Recommended Count Button",
        properties = error.toAnalyticsResult(),
    )

    fun onOverbookingScreenSetMyCountClicked(error: Throwable? = null) = amplitude.track(
        eventName = "Edit RNA Screen — Overbooking Screen — Set My Count Button",
        properties = error.toAnalyticsResult(),
    )
    // endregion

}
