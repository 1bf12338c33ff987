/*
 * Switches the closed-on-departure flag for every listed date and reports a combined switch state
 * for the range. Open and close replace each entry's restrictions with a copy carrying the new
 * flag, and entries whose restrictions are null stay null.
 */
package etg.extranet.availability.model

import etg.extranet.availability.state.SwitchState

data class RestrictionClosedOnDepartureRange(
    private val title: String,
    var dates: List<RateInfoForDate>
) : RangeDialog {

    override fun openRange() {
        dates.forEach { rateInfo ->
            rateInfo.restrictions = rateInfo.restrictions?.copy(closedOnDeparture = true)
        }
    }

    override fun closeRange() {
        dates.forEach { rateInfo ->
            rateInfo.restrictions = rateInfo.restrictions?.copy(closedOnDeparture = false)
        }
    }

    override fun getSwitchState(): SwitchState {
        // A null restriction or flag counts as not false, so it blocks CLOSED; for example,
        // [false, false] or an empty list gives CLOSED, and [true, null] gives DIFFERENT_VALUES.
        val isOpen = dates.any { it.restrictions?.closedOnDeparture != false }
        return if (!isOpen) {
            SwitchState.CLOSED
        } else {
            val isClosed = dates.any { it.restrictions?.closedOnDeparture != true }
            if (!isClosed) {
                SwitchState.OPEN
            } else {
                SwitchState.DIFFERENT_VALUES
            }
        }
    }

    override fun hasError() = false

    override fun getTitle() = title
}
