/*
 * Exposes one child rate's switch state, price error and occupancies as observable properties, and
 * routes user actions to the ChildRate model. Opening works only while the parent rate keeps this
 * child enabled. Open and close choices made per range in the different-values dialog are buffered
 * and applied only when the dialog is confirmed. After that, the overall switch state is
 * recomputed and tracked as YES, NO or MULTIPLE.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.availability.analytics.Answer
import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.model.ChildRate
import etg.extranet.availability.model.RangeRate
import etg.extranet.availability.model.Rate
import etg.extranet.availability.state.SwitchState
import etg.extranet.core.presentation.ExtranetViewModel
import java.math.BigDecimal
import java.util.LinkedHashMap

class ChildViewModel(
    val child: ChildRate,
    private val analytics: AvailabilityAnalytics,
    val updateErrorStatus: () -> Unit
) : ExtranetViewModel() {

    val switchState = property(child.getSwitchState())
    val isEnabledParentRate = property(true)
    val shouldShowDialogWithDifferentValues = property(false)

    val priceError = property(child.getError())

    val childOccupancies = property(child.getChildRateOccupancies())

    /**
     * Holds the pending per-range choices. A range toggled twice keeps only its latest value, and
     * insertion order sets the order in which ranges are applied.
     */
    private val changedSwitchRateStateRanges = LinkedHashMap<RangeRate, Boolean>()

    val restrictionViewModel: RestrictionViewModel

    /**
     * updateRateSwitchState also calls updateErrorStatus, so the owner sees this child's state as
     * soon as it is built.
     */
    init {
        restrictionViewModel = createRestrictionViewModels()
        updateRateSwitchState()
    }

    fun openRate() {
        // The call is ignored while the parent rate has disabled this child, whereas closeRate has
        // no such guard.
        if (isEnabledParentRate.flow.value!!) {
            child.openRate(analytics)
            updateRateSwitchState()
        }
    }

    fun closeRate() {
        child.closeRate(analytics)
        updateRateSwitchState()
    }

    fun onShowDifferentValuesDialog() {
        shouldShowDialogWithDifferentValues.flow.value = true
    }

    fun onHideDifferentValuesDialog() {
        shouldShowDialogWithDifferentValues.flow.value = false
    }

    fun updatePrice(price: BigDecimal, occupancy: Int) {
        child.updatePrice(occupancy, price)
        // Occupancies are read again so observers see the new price; priceError is not refreshed
        // here, because RateViewModel does that after calling this.
        childOccupancies.flow.value = child.getChildRateOccupancies()
    }

    fun onApplyDifferentStateValuesDialog() {
        changeRateStates()
        onHideDifferentValuesDialog()
        updateRateSwitchState()
        analytics.onChangedEnabledStateForRate(
            child.rateId,
            when (switchState.flow.value) {
                SwitchState.OPEN -> Answer.YES
                SwitchState.CLOSED -> Answer.NO
                else -> Answer.MULTIPLE
            }
        )
        changedSwitchRateStateRanges.clear()
    }

    fun onChangedSwitchStateForRatesRange(rateRange: RangeRate, isOpen: Boolean) {
        changedSwitchRateStateRanges[rateRange] = isOpen
    }

    private fun createRestrictionViewModels(): RestrictionViewModel {
        return RestrictionViewModelFactory.createRestrictionViewModel(child as Rate, analytics)
    }

    private fun updateRateSwitchState() {
        switchState.flow.value = child.getSwitchState()
        updateErrorStatus()
    }

    private fun changeRateStates() {
        changedSwitchRateStateRanges.entries.forEach {
            if (it.value) {
                it.key.openRange()
            } else {
                it.key.closeRange()
            }
        }
    }
}
