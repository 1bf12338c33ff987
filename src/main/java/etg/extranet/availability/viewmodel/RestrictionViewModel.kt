/*
 * Holds the editable restriction state of one Rate for a screen. The UI observes the switch and
 * dialog properties, and each user action either goes straight to the Rate or is buffered.
 * Per-range closed-on-arrival and closed-on-departure edits wait in two private maps until the
 * matching apply call pushes them to the ranges, re-reads the switch from the Rate and empties the
 * map. setRestrictionsModel should run first; until then both switches hold the CLOSED default.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.model.Rate
import etg.extranet.availability.model.RestrictionClosedOnArrivalRange
import etg.extranet.availability.model.RestrictionClosedOnDepartureRange
import etg.extranet.availability.state.SwitchState
import etg.extranet.core.presentation.ExtranetViewModel

class RestrictionViewModel(
    val rate: Rate,
    private val analytics: AvailabilityAnalytics,
) : ExtranetViewModel() {

    val switchStateClosedOnArrival = property<SwitchState>(SwitchState.CLOSED)
    val switchStateClosedOnDeparture = property<SwitchState>(SwitchState.CLOSED)
    /**
     * Dialog visibility flags, each set by its show/hide pair; the two different-values flags are
     * also cleared by the apply methods.
     */
    val shouldShowDifferentValuesDialogOnArrival = property(false)
    val shouldShowDifferentValuesDialogOnDeparture = property(false)
    val shouldShowAdvanceDialog = property(false)
    val shouldShowLastMinuteDialog = property(false)
    val shouldResetToDefault = property(false)

    /**
     * Pending per-range edits keyed by range. A second change to the same range overwrites the
     * first, so only the last flag per range is applied.
     */
    private val changedSwitchStateRangesClosedOnArrival =
        mutableMapOf<RestrictionClosedOnArrivalRange, Boolean>()
    private val changedSwitchStateRangesClosedOnDeparture =
        mutableMapOf<RestrictionClosedOnDepartureRange, Boolean>()

    /*
        ANALYTICS
     */

    fun trackEditRestrictionsScreenOpened() {
        analytics.onEditRestrictionsScreenOpened(rate.rateId)
    }

    /*
        CLOSED ON ARRIVAL
     */

    // Closes ON ARRIVAL restrictions for rate.
    fun closeRestrictionsClosedOnArrival() {
        // The switch is re-read from the Rate rather than set to CLOSED directly, so it shows
        // whatever state the Rate reports after the change.
        rate.closeRestrictionsClosedOnArrival()
        updateSwitchStateClosedOnArrival()
    }

    // Opens ON ARRIVAL restrictions for rate.
    fun openRestrictionsClosedOnArrival() {
        rate.openRestrictionsClosedOnArrival()
        updateSwitchStateClosedOnArrival()
    }

    fun onShowDifferentClosedOnArrivalValuesDialog() {
        shouldShowDifferentValuesDialogOnArrival.flow.value = true
    }

    fun onHideDifferentClosedOnArrivalValuesDialog() {
        shouldShowDifferentValuesDialogOnArrival.flow.value = false
    }

    private fun updateSwitchStateClosedOnArrival() {
        switchStateClosedOnArrival.flow.value = rate.getSwitchStateClosedOnArrival()
    }

    /**
     * Walks every buffered entry in insertion order, which mutableMapOf keeps, and calls openRange
     * or closeRange on each range according to its stored flag. The map itself is left untouched
     * here.
     */
    private fun changeClosedOnArrivalStates() {
        changedSwitchStateRangesClosedOnArrival.forEach { (rateRange, isClosed) ->
            if (isClosed) {
                rateRange.openRange()
            } else {
                rateRange.closeRange()
            }
        }
    }

    fun onChangedSwitchStateForClosedOnArrivalRange(
        rateRange: RestrictionClosedOnArrivalRange,
        isClosed: Boolean,
    ) {
        // Only records the choice; nothing reaches the range until the apply method runs. Hiding
        // the dialog without applying keeps these entries for the next apply.
        changedSwitchStateRangesClosedOnArrival[rateRange] = isClosed
    }

    /*
        CLOSED ON DEPARTURE
     */

    // Closes ON DEPARTURE restrictions for rate.
    fun closeRestrictionsClosedOnDeparture() {
        rate.closeRestrictionsClosedOnDeparture()
        updateSwitchStateClosedOnDeparture()
    }

    // Opens ON DEPARTURE restrictions for rate.
    fun openRestrictionsDeparture() {
        rate.openRestrictionsClosedOnDeparture()
        updateSwitchStateClosedOnDeparture()
    }

    fun onShowDifferentClosedOnDepartureValuesDialog() {
        shouldShowDifferentValuesDialogOnDeparture.flow.value = true
    }

    fun onHideDifferentClosedOnDepartureValuesDialog() {
        shouldShowDifferentValuesDialogOnDeparture.flow.value = false
    }

    private fun updateSwitchStateClosedOnDeparture() {
        switchStateClosedOnDeparture.flow.value = rate.getSwitchStateClosedOnDeparture()
    }

    private fun changeClosedOnDepartureStates() {
        changedSwitchStateRangesClosedOnDeparture.forEach { (rateRange, isClosed) ->
            if (isClosed) {
                rateRange.openRange()
            } else {
                rateRange.closeRange()
            }
        }
    }

    fun onChangedSwitchStateForClosedOnDepartureRange(
        rateRange: RestrictionClosedOnDepartureRange,
        isClosed: Boolean,
    ) {
        changedSwitchStateRangesClosedOnDeparture[rateRange] = isClosed
    }


    /*
        Advance and last minute
     */
    fun onShowAdvanceDialog() {
        shouldShowAdvanceDialog.flow.value = true
    }

    fun onHideAdvanceDialog() {
        shouldShowAdvanceDialog.flow.value = false
    }

    fun onShowLastMinuteDialog() {
        shouldShowLastMinuteDialog.flow.value = true
    }

    fun onHideLastMinuteDialog() {
        shouldShowLastMinuteDialog.flow.value = false
    }

    /**
     * shouldResetToDefault only drives the visibility of the reset dialog; the reset itself
     * happens in resetToDefault.
     */
    fun onShowResetToDefaultDialog() {
        shouldResetToDefault.flow.value = true
    }

    fun onHideResetToDefaultDialog() {
        shouldResetToDefault.flow.value = false
    }


    /*
        APPLYING
     */

    // Applies the changed ON DEPARTURE range states and clears them.
    fun onApplyDifferentClosedOnDepartureValuesDialog() {
        // Ranges change before the switch is re-read, so the switch reflects the new range states.
        // The map is cleared last, so the same edits are not applied again on a later apply.
        changeClosedOnDepartureStates()
        onHideDifferentClosedOnDepartureValuesDialog()
        updateSwitchStateClosedOnDeparture()
        changedSwitchStateRangesClosedOnDeparture.clear()
    }


    // Applies the changed ON ARRIVAL range states and clears them.
    fun onApplyDifferentClosedOnArrivalValuesDialog() {
        // Same order as the departure apply: apply the buffered edits, hide the dialog, refresh
        // the switch, then drop the buffer.
        changeClosedOnArrivalStates()
        onHideDifferentClosedOnArrivalValuesDialog()
        updateSwitchStateClosedOnArrival()
        changedSwitchStateRangesClosedOnArrival.clear()
    }

    /*
        SEASONS/RANGES
     */
    fun getRangesForClosedOnArrival(): List<RestrictionClosedOnArrivalRange> =
        rate.getRangesRestrictionCloseOnArrival()

    fun getRangesForClosedOnDeparture(): List<RestrictionClosedOnDepartureRange> =
        rate.getRangesRestrictionCloseOnDeparture()


    /*
        UPDATING
     */

    // Updates MIN STAY ARRIVAL restriction value to requested.
    fun updateMinStayArrival(minStayArrival: Int?) {
        // A null argument is passed through unchanged; resetToDefault sends null for all four stay
        // values.
        rate.updateMinStayArrival(minStayArrival)
    }

    // Updates MAX STAY ARRIVAL restriction value to requested.
    fun updateMaxStayArrival(maxStayArrival: Int?) {
        rate.updateMaxStayArrival(maxStayArrival)
    }

    // Updates MIN STAY THROUGH restriction value to requested.
    fun updateMinStayThrough(minStayThrough: Int?) {
        rate.updateMinStayThrough(minStayThrough)
    }

    // Updates MAX STAY THROUGH restriction value to requested.
    fun updateMaxStayThrough(maxStayThrough: Int?) {
        rate.updateMaxStayThrough(maxStayThrough)
    }

    // Applies all made restriction changes to the rate.
    fun onApplyRestrictionChanges() {
        // The Rate receives the analytics object, because this class tracks nothing on apply
        // itself.
        rate.onApplyRestrictionChanges(analytics)
    }

    /*
        INIT VIEWMODEL
     */
    fun setRestrictionsModel() {
        // The Rate is made editable and compared before the switches are read, so both switch
        // values come from the prepared Rate.
        rate.setRateInfoEditable()
        rate.setRestrictionsCompared()
        updateSwitchStateClosedOnArrival()
        updateSwitchStateClosedOnDeparture()
    }

    /*
        RESET TO DEFAULT
     */

    fun resetToDefault() {
        // Closes both arrival and departure restrictions and nulls the advance, last-minute and
        // four stay restrictions. Everything is then committed in a single
        // onApplyRestrictionChanges call.
        rate.closeRestrictionsClosedOnDeparture()
        rate.closeRestrictionsClosedOnArrival()
        rate.setAdvancedRestrictions(null)
        rate.setLastMinuteRestrictions(null)
        updateMinStayArrival(null)
        updateMaxStayArrival(null)
        updateMinStayThrough(null)
        updateMaxStayThrough(null)
        onApplyRestrictionChanges()
    }
}
