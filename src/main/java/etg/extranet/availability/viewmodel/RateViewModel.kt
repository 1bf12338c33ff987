/*
 * Presents one rate and its child rates for editing, keeping the observable switch state, price
 * error and dialog visibility in step with the Rate model. A price change goes down to every
 * child, and then the rate's error and switch state are refreshed. If the rate ends up closed with
 * all prices empty, every child is closed and disabled; otherwise every child is re-enabled. Open
 * and close choices made per range are collected while the different-values dialog is open and are
 * applied on confirm.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.availability.analytics.Answer
import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.model.RangeRate
import etg.extranet.availability.model.Rate
import etg.extranet.availability.model.RatePriceError
import etg.extranet.availability.state.SwitchState
import etg.extranet.core.presentation.ExtranetViewModel
import java.math.BigDecimal
import java.util.LinkedHashMap

class RateViewModel(
    val rate: Rate,
    val updateErrorStatus: () -> Unit,
    private val analytics: AvailabilityAnalytics
) : ExtranetViewModel() {
    val switchState = property(rate.getSwitchState())
    val priceError = property(rate.getError())
    val shouldShowDialogWithDifferentValues = property(false)

    private val changedSwitchRateStateRanges = LinkedHashMap<RangeRate, Boolean>()

    val childRates: List<ChildViewModel>
    val restrictionViewModel: RestrictionViewModel

    init {
        // childRates must exist before updateRateSwitchState runs, because that call closes or
        // re-enables them.
        childRates = createChildRates()
        restrictionViewModel = createRestrictionViewModels()
        updateRateSwitchState()
    }

    fun openRate() {
        rate.openRate(analytics)
        updateRateSwitchState()
        // This runs after updateRateSwitchState, so the children end up enabled even if that call
        // has just disabled them.
        childRates.forEach { it.isEnabledParentRate.flow.value = true }
    }

    fun closeRate() {
        rate.closeRate(analytics)
        updateRateSwitchState()
    }

    fun onShowDifferentRateValuesDialog() {
        shouldShowDialogWithDifferentValues.flow.value = true
    }

    fun onHideDifferentRateValuesDialog() {
        shouldShowDialogWithDifferentValues.flow.value = false
    }

    fun updatePrice(price: BigDecimal, occupancy: Int) {
        rate.updateRateOccupancies(price, occupancy)
        childRates.forEach {
            it.updatePrice(price, occupancy)
            // Each child's error is refreshed here because ChildViewModel.updatePrice refreshes
            // only its occupancies.
            it.priceError.flow.value = it.child.getError()
        }
        // This must come before updateRateSwitchState, which reads priceError to decide whether to
        // close the children.
        priceError.flow.value = rate.getError()
        updateRateSwitchState()
    }

    fun trackChangedPrice(price: String, occupancy: Int) {
        analytics.onChangedPriceForOccupancy(rate.rateId, occupancy, price)
    }

    fun onApplyDifferentStateValuesDialog() {
        changeRateStates()
        onHideDifferentRateValuesDialog()
        updateRateSwitchState()
        analytics.onChangedEnabledStateForRate(
            rate.rateId, when (switchState.flow.value) {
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

    private fun closeChildRates() {
        // Each child is closed first and then marked disabled, so its openRate calls are ignored
        // until the parent re-enables it.
        childRates.forEach {
            it.closeRate()
            it.isEnabledParentRate.flow.value = false
        }
    }

    private fun createChildRates(): List<ChildViewModel> {
        return rate.childRates.map { ChildRateViewModelFactory.createChildRateViewModel(it, analytics, updateErrorStatus) }
    }

    private fun createRestrictionViewModels(): RestrictionViewModel {
        return RestrictionViewModelFactory.createRestrictionViewModel(rate, analytics)
    }

    private fun updateRateSwitchState() {
        switchState.flow.value = rate.getSwitchState()
        // A closed rate with no prices at all also disables its child rates
        if (switchState.flow.value == SwitchState.CLOSED &&
            priceError.flow.value == RatePriceError.ALL_PRICES_EMPTY
        ) {
            closeChildRates()
        } else {
            childRates.forEach { it.isEnabledParentRate.flow.value = true }
        }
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
