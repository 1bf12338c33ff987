/*
 * Toggles the enabled flag of a rate's per-date entries in place and reports them as one
 * SwitchState.
 */
package etg.extranet.availability.model

import etg.extranet.availability.state.SwitchState

data class RangeRate(
    private val title: String,
    var dates: List<RateInfoForDate>
) :
    RangeDialog {

    private fun isNotPrices() = dates.all { it.isNotPrices() }

    override fun hasError(): Boolean {
        return isNotPrices()
    }

    override fun openRange() {
        // Opening is skipped only when every date lacks a price; otherwise unpriced dates are
        // enabled too.
        if (!isNotPrices()) {
            dates.forEach { it.enabled = true }
        }
    }

    override fun closeRange() {
        dates.forEach { it.enabled = false }
    }

    override fun getSwitchState(): SwitchState {
        // Empty dates give OPEN, while hasError() is true for them, as all() holds on empty.
        if (dates.isEmpty()) return SwitchState.OPEN
        val isChecked = if (dates.all { it.enabled }) {
            SwitchState.OPEN
        } else if (dates.none { it.enabled }) {
            SwitchState.CLOSED
        } else {
            SwitchState.DIFFERENT_VALUES
        }
        return isChecked
    }

    override fun getTitle() = title
}
