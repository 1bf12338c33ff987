/*
 * Sets or clears closed-on-arrival across dates by swapping in copied restrictions, and reports
 * the combined SwitchState; hasError is always false.
 */
package etg.extranet.availability.model

import etg.extranet.availability.state.SwitchState

data class RestrictionClosedOnArrivalRange(
    private val title: String,
    var dates: List<RateInfoForDate>
) : RangeDialog {
    override fun openRange() {
        // Dates whose restrictions are null stay null, so they are never switched.
        dates.forEach {
            it.restrictions =
                it.restrictions?.copy(closedOnArrival = true)
        }
    }

    override fun closeRange() {
        dates.forEach {
            it.restrictions =
                it.restrictions?.copy(closedOnArrival = false)
        }
    }

    override fun hasError(): Boolean = false

    override fun getSwitchState(): SwitchState {
        for (date in dates) {
            // Null restrictions count as set here, yet all() needs an explicit true: [true, null]
            // gives DIFFERENT_VALUES; [false, false] or empty gives CLOSED.
            val closedOnArrival = date.restrictions?.closedOnArrival ?: true
            if (closedOnArrival) {
                return if (dates.all { it.restrictions?.closedOnArrival == true }) {
                    SwitchState.OPEN
                } else {
                    SwitchState.DIFFERENT_VALUES
                }
            }
        }
        return SwitchState.CLOSED
    }

    override fun getTitle() = title
}
