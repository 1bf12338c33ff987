/*
 * Holds one rate's per-date availability, prices and booking restrictions, and turns them into the
 * summaries an editing screen shows: open or closed switch states, collapsed value ranges,
 * formatted prices and restriction texts. Stay-limit and closed-on-arrival/departure edits go to
 * rateInfoEditable, a working copy built by setRateInfoEditable, and reach ratesInfo only in
 * onApplyRestrictionChanges. The advance and last-minute setters write both lists at once.
 * setRestrictionsCompared snapshots the starting values into restrictionsCompared, and each edit
 * records its new value there. On apply, only the fields that differ from the snapshot are sent to
 * the analytics object, while enabling, closing and price updates change ratesInfo in place.
 */
package etg.extranet.availability.model

import android.content.Context
import etg.extranet.availability.R
import etg.extranet.availability.analytics.Answer
import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.analytics.RestrictionsChanged
import etg.extranet.availability.formatter.DifferentValuesRangeFormatter
import etg.extranet.availability.formatter.DifferentValuesRestrictionArrivalRangeFormatter
import etg.extranet.availability.formatter.DifferentValuesRestrictionDepartureRangeFormatter
import etg.extranet.availability.state.PriceState
import etg.extranet.availability.state.SwitchState
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * ratesInfo holds one entry per date, and most queries fold these entries into one value, a range
 * or a mixed state. globalRateRestrictions is read only through getGlobalRestrictions.
 */
open class Rate(
    open val rateId: Int,
    open val rateTitle: String,
    open val ratesInfo: List<RateInfoForDate>,
    val childRates: List<ChildRate> = emptyList(),
    val isNetRate: Boolean = false,
    private val globalRateRestrictions: GlobalRestrictions? = null,
) {
    /**
     * A ChildRate answers with its own childRestrictions and ignores globalRateRestrictions, so
     * the stay and sale restriction getters below use child-level global limits for child rates.
     */
    fun getGlobalRestrictions(): GlobalRestrictions? {
        if (this is ChildRate) return childRestrictions
        return globalRateRestrictions
    }

    private val groupingSymbol = ' '
    private val decimalSymbol = '.'

    /**
     * Groups thousands with a space and uses a dot for decimals whatever the default locale, so
     * 1234567.5 prints as "1 234 567.5". getFormattedPrice sets the pattern before every use.
     */
    private val amountFormatter = DecimalFormat(
        "#,###.##",
        DecimalFormatSymbols(Locale.getDefault()).also {
            it.groupingSeparator = groupingSymbol
            it.decimalSeparator = decimalSymbol
        }
    )

    /**
     * Working copy of ratesInfo for the restriction editor. It is empty until setRateInfoEditable
     * runs and is emptied again by onApplyRestrictionChanges, so outside an edit session the
     * closed-on range getters return empty lists and the closed-on switch getters return OPEN.
     */
    private var rateInfoEditable = mutableListOf<RateInfoForDate>()
    /**
     * Starting values captured by setRestrictionsCompared, plus the values set by each edit;
     * trackApplyRestrictionChanges compares the two.
     */
    private var restrictionsCompared = RestrictionsCompared()

    /**
     * Built from the saved ratesInfo, unlike the two closed-on range getters below, which read the
     * working copy.
     */
    fun getRanges(): List<RangeRate> {
        return if (ratesInfo.isNotEmpty()) {
            DifferentValuesRangeFormatter(ratesInfo).getAvailabilityRanges()
        } else {
            emptyList()
        }
    }

    fun getRangesRestrictionCloseOnArrival(): List<RestrictionClosedOnArrivalRange> {
        return if (rateInfoEditable.isNotEmpty()) {
            DifferentValuesRestrictionArrivalRangeFormatter(rateInfoEditable).getAvailabilityRanges()
        } else {
            emptyList()
        }
    }

    fun getRangesRestrictionCloseOnDeparture(): List<RestrictionClosedOnDepartureRange> {
        return if (rateInfoEditable.isNotEmpty()) {
            DifferentValuesRestrictionDepartureRangeFormatter(rateInfoEditable).getAvailabilityRanges()
        } else {
            emptyList()
        }
    }

    /**
     * When every date lacks prices the result is CLOSED whatever the enabled flags say. Otherwise
     * all enabled gives OPEN, some enabled gives DIFFERENT_VALUES and none gives CLOSED. An empty
     * ratesInfo counts as all prices empty.
     */
    fun getSwitchState(): SwitchState {
        return if (getError() == RatePriceError.ALL_PRICES_EMPTY) {
            SwitchState.CLOSED
        } else {
            when {
                ratesInfo.all { it.enabled } -> SwitchState.OPEN
                ratesInfo.any { it.enabled } -> SwitchState.DIFFERENT_VALUES
                else -> SwitchState.CLOSED
            }
        }
    }

    /**
     * Does nothing, not even analytics, when every date lacks prices. Otherwise it enables every
     * date, including ones with some prices missing, and reports YES, or MULTIPLE if any date
     * still reads as disabled afterwards.
     */
    fun openRate(analytics: AvailabilityAnalytics) {
        if (getError() != RatePriceError.ALL_PRICES_EMPTY) {
            ratesInfo.forEach {
                it.enabled = true
            }
            if (ratesInfo.all { it.enabled }) {
                analytics.onChangedEnabledStateForRate(
                    rateId,
                    Answer.YES
                )
            } else {
                analytics.onChangedEnabledStateForRate(
                    rateId,
                    Answer.MULTIPLE
                )
            }
        }
    }

    /**
     * True when no date carries a restriction. A date whose restrictions is null counts as
     * unrestricted, because null == false is false, and an empty list gives true.
     */
    fun isEmptyRestrictions(): Boolean {
        return ratesInfo.none { it.restrictions?.isNotRestrictions() == false }
    }

    /**
     * Only zero counts as no stay limit here, so a null stay value makes the model count as
     * restricted.
     */
    private fun RestrictionsModel.isNotRestrictions(): Boolean {
        return !closedOnArrival &&
                !closedOnDeparture &&
                maxStayArrival == 0 &&
                maxStayThrough == 0 &&
                minStayArrival == 0 &&
                minStayThrough == 0
    }

    /**
     * OPEN means the restriction is on for every date. A date with null restrictions fails the
     * all-check but passes != false, so [true, null] gives DIFFERENT_VALUES and only all-false
     * gives CLOSED.
     */
    fun getSwitchStateClosedOnArrival(): SwitchState {
        return when {
            rateInfoEditable.all { it.restrictions?.closedOnArrival == true } -> SwitchState.OPEN
            rateInfoEditable.any { it.restrictions?.closedOnArrival != false } -> SwitchState.DIFFERENT_VALUES
            else -> SwitchState.CLOSED
        }
    }

    /**
     * Same rules as the arrival switch, applied to closedOnDeparture in the working copy.
     */
    fun getSwitchStateClosedOnDeparture(): SwitchState {
        return when {
            rateInfoEditable.all { it.restrictions?.closedOnDeparture == true } -> SwitchState.OPEN
            rateInfoEditable.any { it.restrictions?.closedOnDeparture != false } -> SwitchState.DIFFERENT_VALUES
            else -> SwitchState.CLOSED
        }
    }

    /**
     * Must run before any edit or apply, because onApplyRestrictionChanges looks up each date here
     * with first(). Entries are made by copy(), so edits to them leave ratesInfo as it was until
     * apply.
     */
    fun setRateInfoEditable() {
        rateInfoEditable.clear()
        rateInfoEditable = ratesInfo.map { it.copy() }.toMutableList()
    }

    /**
     * The snapshot is taken from ratesInfo, not the working copy, so it reflects the saved state.
     * The changed fields are not passed here; the edit methods fill them later.
     */
    fun setRestrictionsCompared() {
        restrictionsCompared = RestrictionsCompared(
            closedOnArrivalSwitchState = getSwitchStateClosedOnArrivalInit(),
            closedOnDepartureSwitchState = getSwitchStateClosedOnDepartureInit(),
            maxStayArrival = getMaxStayArrival(),
            maxStayThrough = getMaxStayThrough(),
            minStayArrival = getMinStayArrival(),
            minStayThrough = getMinStayThrough(),
            advance = getAdvance(),
            lastMinute = getLastMinute(),
        )
    }

    // Value shared by every date that has one; null when the dates disagree
    private fun getCommonRestrictionValue(selector: (RateInfoForDate) -> Int?): Int? {
        var commonValue: Int? = null
        for (date in ratesInfo) {
            val currentValue = selector(date)

            // Nulls are skipped: [null, 5, 5] gives 5, [5, 7] returns null at the first mismatch,
            // and an all-null or empty list gives null.
            if (currentValue != null) {
                if (commonValue == null) {
                    commonValue = currentValue
                } else if (commonValue != currentValue) {
                    return null
                }
            }
        }
        return commonValue
    }

    private fun getLastMinute(): Int? {
        return getCommonRestrictionValue { it.restrictions?.localLastMinute }
    }

    private fun getAdvance(): Int? {
        return getCommonRestrictionValue { it.restrictions?.localAdvance }
    }

    /**
     * Same rules as getSwitchStateClosedOnArrival but over ratesInfo, giving the pre-edit state
     * stored in the snapshot.
     */
    private fun getSwitchStateClosedOnArrivalInit(): SwitchState {
        return when {
            ratesInfo.all { it.restrictions?.closedOnArrival == true } -> SwitchState.OPEN
            ratesInfo.any { it.restrictions?.closedOnArrival != false } -> SwitchState.DIFFERENT_VALUES
            else -> SwitchState.CLOSED
        }
    }

    private fun getSwitchStateClosedOnDepartureInit(): SwitchState {
        return when {
            ratesInfo.all { it.restrictions?.closedOnDeparture == true } -> SwitchState.OPEN
            ratesInfo.any { it.restrictions?.closedOnDeparture != false } -> SwitchState.DIFFERENT_VALUES
            else -> SwitchState.CLOSED
        }
    }

    /**
     * Changes the working copy only; dates with null restrictions are skipped by the safe call.
     * The value is kept as text so it can be compared with the snapshot text from
     * getMinStayArrival. For example, snapshot "2 - 5" and new value 3 record "3", which later
     * counts as a change, and a null argument is recorded as "null".
     */
    fun updateMinStayArrival(minStayArrival: Int?) {
        for (date in rateInfoEditable) {
            date.restrictions = date.restrictions?.copy(minStayArrival = minStayArrival)
        }
        restrictionsCompared = restrictionsCompared.copy(minStayArrivalChanged = minStayArrival.toString())
    }

    /**
     * Same pattern as updateMinStayArrival, for the max stay on arrival field.
     */
    fun updateMaxStayArrival(maxStayArrival: Int?) {
        for (date in rateInfoEditable) {
            date.restrictions = date.restrictions?.copy(maxStayArrival = maxStayArrival)
        }
        restrictionsCompared = restrictionsCompared.copy(maxStayArrivalChanged = maxStayArrival.toString())
    }

    fun updateMinStayThrough(minStayThrough: Int?) {
        for (date in rateInfoEditable) {
            date.restrictions = date.restrictions?.copy(minStayThrough = minStayThrough)
        }
        restrictionsCompared = restrictionsCompared.copy(minStayThroughChanged = minStayThrough.toString())
    }

    fun updateMaxStayThrough(maxStayThrough: Int?) {
        for (date in rateInfoEditable) {
            date.restrictions = date.restrictions?.copy(maxStayThrough = maxStayThrough)
        }
        restrictionsCompared = restrictionsCompared.copy(maxStayThroughChanged = maxStayThrough.toString())
    }

    /**
     * Copies each edited date's restrictions back onto the ratesInfo entry with the same date,
     * reports the change set, then empties the working copy. restrictionsCompared is not reset
     * here; only setRestrictionsCompared replaces it.
     */
    fun onApplyRestrictionChanges(analytics: AvailabilityAnalytics) {
        ratesInfo.forEach { rate ->
            val rateInfo = rateInfoEditable.first { it.date == rate.date }
            rate.restrictions = rateInfo.restrictions
        }
        // Runs after the copy-back and before clear(), and reads only restrictionsCompared, not
        // either date list.
        trackApplyRestrictionChanges(analytics)
        rateInfoEditable.clear()
    }

    private fun trackApplyRestrictionChanges(analytics: AvailabilityAnalytics) {
        val closedOnArrivalChanged = getClosedOnArrivalChanged(restrictionsCompared)
        val closedOnDepartureChanged = getClosedOnDepartureChanged(restrictionsCompared)
        val minStayArrivalChanged = getMinStayArrivalChanged(restrictionsCompared)
        val maxStayArrivalChanged = getMaxStayArrivalChanged(restrictionsCompared)
        val minStayThroughChanged = getMinStayThroughChanged(restrictionsCompared)
        val maxStayThroughChanged = getMaxStayThroughChanged(restrictionsCompared)
        val advanceChanged = getAdvanceChanged(restrictionsCompared)
        val lastMinuteChanged = getLastMinuteChanged(restrictionsCompared)

        // Arguments are positional, so their order, with lastMinute before advance, has to match
        // the RestrictionsChanged constructor.
        val restrictionsChanged = RestrictionsChanged(
            closedOnArrivalChanged,
            closedOnDepartureChanged,
            minStayArrivalChanged,
            maxStayArrivalChanged,
            minStayThroughChanged,
            maxStayThroughChanged,
            lastMinuteChanged,
            advanceChanged
        )
        analytics.onEditRestrictionsApplied(
            rateId,
            restrictionsChanged
        )
    }

    /**
     * Reports the new advance only if one was set and it differs from the common value found at
     * snapshot time. Setting it back to the starting value, or setting null, reports nothing.
     */
    private fun getAdvanceChanged(compared: RestrictionsCompared): Int? {
        return compared.advanceChanged?.let { advance ->
            if (advance != compared.advance) advance else null
        }
    }

    private fun getLastMinuteChanged(compared: RestrictionsCompared): Int? {
        return compared.lastMinuteChanged?.let { lastMinute ->
            if (lastMinute != compared.lastMinute) lastMinute else null
        }
    }

    /**
     * Here "close" turns the restriction off (closedOnDeparture = false) and records CLOSED, while
     * the open variant sets it to true and records OPEN; only the working copy changes.
     */
    fun closeRestrictionsClosedOnDeparture() {
        rateInfoEditable.forEach { rateInfo ->
            rateInfo.restrictions = rateInfo.restrictions?.copy(closedOnDeparture = false)
        }
        restrictionsCompared = restrictionsCompared.copy(closedOnDepartureChangedSwitchState = SwitchState.CLOSED)
    }

    fun openRestrictionsClosedOnDeparture() {
        rateInfoEditable.forEach { rateInfo ->
            rateInfo.restrictions = rateInfo.restrictions?.copy(closedOnDeparture = true)
        }
        restrictionsCompared = restrictionsCompared.copy(closedOnDepartureChangedSwitchState = SwitchState.OPEN)
    }

    fun openRestrictionsClosedOnArrival() {
        rateInfoEditable.forEach { rateInfo ->
            rateInfo.restrictions = rateInfo.restrictions?.copy(closedOnArrival = true)
        }
        restrictionsCompared = restrictionsCompared.copy(closedOnArrivalChangedSwitchState = SwitchState.OPEN)
    }

    fun closeRestrictionsClosedOnArrival() {
        rateInfoEditable.forEach { rateInfo ->
            rateInfo.restrictions = rateInfo.restrictions?.copy(closedOnArrival = false)
        }
        restrictionsCompared = restrictionsCompared.copy(closedOnArrivalChangedSwitchState = SwitchState.CLOSED)
    }

    /**
     * Each field must have exactly one distinct value across dates, with null counted as a value,
     * so [null, null] matches but [null, 2] does not. An empty ratesInfo gives size 0 and so
     * false.
     */
    fun isSameRestrictions(): Boolean {
        val maxStayThrough = ratesInfo
            .map {
                it.restrictions?.maxStayThrough
            }
            .distinct().size == 1

        val maxStayArrival = ratesInfo
            .map {
                it.restrictions?.maxStayArrival
            }
            .distinct().size == 1

        val minStayThrough = ratesInfo
            .map {
                it.restrictions?.minStayThrough
            }
            .distinct().size == 1
        val minStayArrival = ratesInfo
            .map {
                it.restrictions?.minStayArrival
            }
            .distinct().size == 1
        val closedOnArrival = ratesInfo
            .map {
                it.restrictions?.closedOnArrival
            }
            .distinct().size == 1
        val closedOnDeparture = ratesInfo
            .map {
                it.restrictions?.closedOnDeparture
            }
            .distinct().size == 1
        return maxStayThrough && maxStayArrival && minStayThrough && minStayArrival && closedOnArrival && closedOnDeparture
    }

    /**
     * Compares text: the recorded value against the snapshot text, which may be a range such as "2
     * - 5", or "0" when no date had a value.
     */
    private fun getMinStayArrivalChanged(restrictionsCompared: RestrictionsCompared): String? {
        return if (
            restrictionsCompared.minStayArrivalChanged != null &&
            restrictionsCompared.minStayArrivalChanged != restrictionsCompared.minStayArrival
        ) {
            restrictionsCompared.minStayArrivalChanged
        } else {
            null
        }
    }

    private fun getMaxStayArrivalChanged(restrictionsCompared: RestrictionsCompared): String? {
        return if (
            restrictionsCompared.maxStayArrivalChanged != null &&
            restrictionsCompared.maxStayArrivalChanged != restrictionsCompared.maxStayArrival
        ) {
            restrictionsCompared.maxStayArrivalChanged
        } else {
            null
        }
    }

    private fun getMinStayThroughChanged(restrictionsCompared: RestrictionsCompared): String? {
        return if (
            restrictionsCompared.minStayThroughChanged != null &&
            restrictionsCompared.minStayThroughChanged != restrictionsCompared.minStayThrough
        ) {
            restrictionsCompared.minStayThroughChanged
        } else {
            null
        }
    }

    private fun getMaxStayThroughChanged(restrictionsCompared: RestrictionsCompared): String? {
        return if (
            restrictionsCompared.maxStayThroughChanged != null &&
            restrictionsCompared.maxStayThroughChanged != restrictionsCompared.maxStayThrough
        ) {
            restrictionsCompared.maxStayThroughChanged
        } else {
            null
        }
    }
    /**
     * Dates without a value are dropped before getRestrictionValue builds the summary text.
     */
    fun getMinStayArrival(): String {
        val minStayArrivalRestrictions = ratesInfo.mapNotNull { it.restrictions?.minStayArrival }
        return getRestrictionValue(minStayArrivalRestrictions)
    }

    fun getMinStayThrough(): String {
        val minStayThroughRestrictions = ratesInfo.mapNotNull { it.restrictions?.minStayThrough }
        return getRestrictionValue(minStayThroughRestrictions)
    }

    fun getMaxStayArrival(): String {
        val maxStayArrivalRestrictions = ratesInfo.mapNotNull { it.restrictions?.maxStayArrival }
        return getRestrictionValue(maxStayArrivalRestrictions)
    }

    fun getMaxStayThrough(): String {
        val maxStayThroughRestrictions = ratesInfo.mapNotNull { it.restrictions?.maxStayThrough }
        return getRestrictionValue(maxStayThroughRestrictions)
    }

    /**
     * Returns null when the switch was not touched or ends where it began. Otherwise it maps OPEN
     * to YES, CLOSED to NO and any other state to MULTIPLE.
     */
    private fun getClosedOnDepartureChanged(restrictionsCompared: RestrictionsCompared): Answer? {
        return if (
            restrictionsCompared.closedOnDepartureChangedSwitchState != null &&
            restrictionsCompared.closedOnDepartureChangedSwitchState != restrictionsCompared.closedOnDepartureSwitchState
        ) {
            when (restrictionsCompared.closedOnDepartureChangedSwitchState) {
                SwitchState.OPEN -> Answer.YES
                SwitchState.CLOSED -> Answer.NO
                else -> Answer.MULTIPLE
            }
        } else {
            null
        }
    }

    private fun getClosedOnArrivalChanged(restrictionsCompared: RestrictionsCompared): Answer? {
        return if (
            restrictionsCompared.closedOnArrivalChangedSwitchState != null &&
            restrictionsCompared.closedOnArrivalChangedSwitchState != restrictionsCompared.closedOnArrivalSwitchState
        ) {
            when (restrictionsCompared.closedOnArrivalChangedSwitchState) {
                SwitchState.OPEN -> Answer.YES
                SwitchState.CLOSED -> Answer.NO
                else -> Answer.MULTIPLE
            }
        } else {
            null
        }
    }

    /**
     * [2, 5, 2] gives "2 - 5", [3, 3] gives "3", and an empty list gives "0".
     */
    private fun getRestrictionValue(restrictionValues: List<Int>): String {
        return if (restrictionValues.distinct().size > 1) {
            "${restrictionValues.minOrNull()} - ${restrictionValues.maxOrNull()}"
        } else {
            "${restrictionValues.firstOrNull() ?: 0}"
        }
    }

    /**
     * True only if every date has a positive value, with a null restriction or value read as 0.
     */
    private fun maxStayThrough(): Boolean {
        return ratesInfo.all { (it.restrictions?.maxStayThrough ?: 0) > 0 }
    }

    private fun maxStayArrival(): Boolean {
        return ratesInfo.all { (it.restrictions?.maxStayArrival ?: 0) > 0 }
    }

    private fun minStayThrough(): Boolean {
        return ratesInfo.all { (it.restrictions?.minStayThrough ?: 0) > 0 }
    }

    private fun minStayArrival(): Boolean {
        return ratesInfo.all { (it.restrictions?.minStayArrival ?: 0) > 0 }
    }

    private fun isClosedForDeparture(): Boolean {
        return ratesInfo.all { it.restrictions?.closedOnDeparture == true }
    }

    private fun isClosedOnArrival(): Boolean {
        return ratesInfo.all { it.restrictions?.closedOnArrival == true }
    }

    /**
     * Arrival stay summary: local min and max across dates, with the rate's or child rate's global
     * limits used when neither local side resolves to one value.
     */
    fun getNewStayArrivalRestrictions(): StayRestriction {
        val globalRestrictions = getGlobalRestrictions()

        return getNewStayRestrictions(
            { rateInfo -> rateInfo.restrictions?.minStayArrival },
            { rateInfo -> rateInfo.restrictions?.maxStayArrival },
            globalRestrictions?.maxGlobalStayArrival,
            globalRestrictions?.minGlobalStayArrival
        )
    }

    fun getNewStayThroughRestrictions(): StayRestriction {
        val globalRestrictions = getGlobalRestrictions()
        return getNewStayRestrictions(
            { rateInfo -> rateInfo.restrictions?.minStayThrough },
            { rateInfo -> rateInfo.restrictions?.maxStayThrough },
            globalRestrictions?.maxGlobalStayThrough,
            globalRestrictions?.minGlobalStayThrough
        )
    }

    /**
     * Both selector lists keep nulls, so a mix of null and 2 counts as two values. Both sides
     * varying gives DifferentRestriction; otherwise a varying side becomes null. Globals win only
     * when both locals are null: mins [null] and maxes [null] with globalMax 10 give
     * GlobalRestriction(minGlobal, 10), while mins [2, 2] and maxes [4, 7] give
     * LocalRestriction(2, null).
     */
    private fun getNewStayRestrictions(
        minSelector: (RateInfoForDate) -> Int?,
        maxSelector: (RateInfoForDate) -> Int?,
        globalMax: Int?,
        minGlobal: Int?
    ): StayRestriction {
        val minStayRestrictions = ratesInfo.map(minSelector).distinct()
        val maxStayRestrictions = ratesInfo.map(maxSelector).distinct()

        return if (minStayRestrictions.size > 1 && maxStayRestrictions.size > 1) {
            StayRestriction.DifferentRestriction
        } else {
            val minLocal = if (minStayRestrictions.size == 1) minStayRestrictions.firstOrNull() else null
            val maxLocal = if (maxStayRestrictions.size == 1) maxStayRestrictions.firstOrNull() else null

            if (hasGlobalRestrictions(globalMax, minGlobal, minLocal, maxLocal)) {
                StayRestriction.GlobalRestriction(minGlobal, globalMax)
            } else {
                StayRestriction.LocalRestriction(minLocal, maxLocal)
            }
        }
    }

    /**
     * Nulls stay in the distinct list, so [null, 4] counts as different. Local [6] with global 6
     * gives GlobalRestriction(6), local [6] with global 12 gives LocalRestriction(6), and all-null
     * with no global gives NoRestriction.
     */
    fun getLastMinuteRestrictions(): SaleRestriction {
        val localLastMinuteRestrictions = ratesInfo.map { it.restrictions?.localLastMinute }.distinct()
        val globalRestrictions = getGlobalRestrictions()
        val globalLastMinuteRestrictions = globalRestrictions?.globalLastMinute

        return when {
            hasMultipleLocalRestrictions(localLastMinuteRestrictions) -> SaleRestriction.DifferentRestrictions
            hasSingleLocalRestriction(localLastMinuteRestrictions, globalLastMinuteRestrictions) -> {
                // The !! relies on hasSingleLocalRestriction having checked that the single value
                // is non-null.
                SaleRestriction.LocalRestriction(localLastMinuteRestrictions.first()!!)
            }
            else -> {
                globalLastMinuteRestrictions?.let { global ->
                    SaleRestriction.GlobalRestriction(global)
                } ?: SaleRestriction.NoRestriction
            }
        }
    }

    /**
     * Same decision as getLastMinuteRestrictions, over localAdvance and globalAdvance.
     */
    fun getAdvancedRestrictions(): SaleRestriction {
        val localAdvanceRestrictions = ratesInfo.map { it.restrictions?.localAdvance }.distinct()
        val globalRestrictions = getGlobalRestrictions()
        val globalAdvanceRestrictions = globalRestrictions?.globalAdvance

        return when {
            hasMultipleLocalRestrictions(localAdvanceRestrictions) -> SaleRestriction.DifferentRestrictions
            hasSingleLocalRestriction(localAdvanceRestrictions, globalAdvanceRestrictions) -> {
                 SaleRestriction.LocalRestriction(localAdvanceRestrictions.first()!!)
            }
            else -> {
                globalAdvanceRestrictions?.let { global ->
                    SaleRestriction.GlobalRestriction(global)
                } ?: SaleRestriction.NoRestriction
            }
        }
    }

    /**
     * Unlike the stay edits, this writes ratesInfo as well as the working copy, so the value takes
     * effect without onApplyRestrictionChanges. Analytics still waits for apply, which compares
     * advanceChanged with the snapshot.
     */
    fun setAdvancedRestrictions(hours: Int?) {
        rateInfoEditable.forEach {
            it.restrictions = it.restrictions?.copy(localAdvance = hours)
        }
        ratesInfo.forEach {
            it.restrictions = it.restrictions?.copy(localAdvance = hours)
        }
        restrictionsCompared = restrictionsCompared.copy(advanceChanged = hours)
    }

    /**
     * Same as setAdvancedRestrictions, for localLastMinute and lastMinuteChanged.
     */
    fun setLastMinuteRestrictions(hours: Int?) {
        rateInfoEditable.forEach {
            it.restrictions = it.restrictions?.copy(localLastMinute = hours)
        }
        ratesInfo.forEach {
            it.restrictions = it.restrictions?.copy(localLastMinute = hours)
        }
        restrictionsCompared = restrictionsCompared.copy(lastMinuteChanged = hours)
    }

    /**
     * Any second distinct entry, null included, counts as multiple; getAdvancedRestrictions passes
     * advance values here too.
     */
    private fun hasMultipleLocalRestrictions(localLastMinuteRestrictions: List<Int?>): Boolean {
        return localLastMinuteRestrictions.size > 1
    }

    private fun hasSingleLocalRestriction(localLastMinuteRestrictions: List<Int?>, globalRestriction: Int?): Boolean {
        return localLastMinuteRestrictions.size == 1 &&
                localLastMinuteRestrictions.firstOrNull() != null &&
                localLastMinuteRestrictions.first() != globalRestriction
    }

    /**
     * Global limits are used only if at least one exists and neither the local min nor the local
     * max resolved to a single value.
     */
    private fun hasGlobalRestrictions(globalMax: Int?, minGlobal: Int?, minLocal: Int?, maxLocal: Int?): Boolean {
        return (globalMax != null || minGlobal != null) && minLocal == null && maxLocal == null
    }

    /**
     * Builds display lines in a fixed order: closed on arrival, closed on departure, min stay
     * through, min stay arrival, max stay through, max stay arrival. A line appears only when
     * every date has that restriction, and each stay text takes its number from the first date.
     */
    fun getRestrictions(context: Context) : List<String> {
        val restrictions = mutableListOf<String>()

        if (isClosedOnArrival()) {
            restrictions.add(
                context.getString(
                    R.string.extranet_restriction_closed_on_arrival
                )
            )
        }
        if (isClosedForDeparture()) {
            restrictions.add(
                context.getString(
                    R.string.extranet_restriction_closed_on_departure
                )
            )
        }
        if (minStayThrough()) {
            restrictions.add(
                context.getString(
                    R.string.extranet_restriction_min_stay_through,
                    ratesInfo.first().restrictions?.minStayThrough.toString()
                )
            )
        }
        if (minStayArrival()) {
            restrictions.add(
                context.getString(
                    R.string.extranet_restriction_min_stay_arrival,
                    ratesInfo.first().restrictions?.minStayArrival.toString()
                )
            )
        }
        if (maxStayThrough()) {
            restrictions.add(
                context.getString(
                    R.string.extranet_restriction_max_stay_through,
                    ratesInfo.first().restrictions?.maxStayThrough.toString()
                )
            )
        }
        if (maxStayArrival()) {
            restrictions.add(
                context.getString(
                    R.string.extranet_restriction_max_stay_arrival,
                    ratesInfo.first().restrictions?.maxStayArrival.toString()
                )
            )
        }
        return restrictions
    }

    /**
     * Unlike openRate, this disables every date whatever the price state and always reports NO.
     */
    fun closeRate(analytics: AvailabilityAnalytics) {
        ratesInfo.forEach {
            it.enabled = false
        }
        analytics.onChangedEnabledStateForRate(
            rateId,
            Answer.NO
        )
    }

    /**
     * An empty ratesInfo counts as ALL_PRICES_EMPTY, since all() on an empty list is true. The
     * result drives getSwitchState and openRate.
     */
    fun getError(): RatePriceError? {
        return if (ratesInfo.all { it.isNotPrices() }) {
            RatePriceError.ALL_PRICES_EMPTY
        } else if (ratesInfo.any { it.isNotPrices() }) {
            RatePriceError.SOME_PRICES_EMPTY
        } else {
            null
        }
    }

    /**
     * Pools every date's occupancy entries, groups bar prices by occupancy and collapses each
     * group. One distinct price gives a SINGLE text; several give a RANGE text from min to max, so
     * prices 100 and 120 give "100 - 120". Groups from groupBy always hold at least one price, so
     * first() has an element. Results are ordered by countPerson, highest first.
     */
    fun getRateOccupancies(): List<PriceAngGuest> {
        return ratesInfo
            .flatMap { it.occupancies }
            .groupBy({ it.occupancy }, { it.barPrice })
            .map { (occupancy, prices) ->
                val onePercent = if (prices.distinct().size > 1) {
                    PriceAngGuest(
                        "${getFormattedPrice(prices.minOrNull())} - ${getFormattedPrice(prices.maxOrNull())}",
                        occupancy,
                        PriceState.RANGE
                    )
                } else {
                    PriceAngGuest(
                        getFormattedPrice(prices.first()),
                        occupancy,
                        PriceState.SINGLE
                    )
                }
                onePercent
            }
            .sortedByDescending { it.countPerson }
            .toList()
    }


    /**
     * Writes the price into every entry with this occupancy on every date of ratesInfo directly,
     * with no working copy; map runs only for its side effect.
     */
    fun updateRateOccupancies(price: BigDecimal, occupancy: Int) {
        ratesInfo.flatMap { rateInfo ->
            rateInfo.occupancies.filter { it.occupancy == occupancy }
        }.map { it.barPrice = price }
    }

    /**
     * Whole amounts drop the decimal part and others keep at most two decimals. stripTrailingZeros
     * turns 1500.00 into scale -2, so it prints "1 500", while 1500.5 prints "1 500.5". Extra
     * places are rounded by DecimalFormat's default half-even mode, and null gives an empty
     * string. The pattern is set on the shared formatter before each call because the previous
     * call may have left the other pattern in place.
     */
    fun getFormattedPrice(price: BigDecimal?): String {
        return price?.let { bigDecimal ->
            if (bigDecimal.stripTrailingZeros().scale() <= 0) {
                amountFormatter.applyPattern("#,###")
            } else {
                amountFormatter.applyPattern("#,###.##")
            }
            amountFormatter.format(price)
        } ?: ""
    }
}
