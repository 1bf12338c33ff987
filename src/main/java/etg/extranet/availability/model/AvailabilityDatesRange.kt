/*
 * Wraps a titled list of availability dates so a range dialog can read one switch state for the
 * whole list. Opening or closing the range sets isClosed on every date object in place.
 */
package etg.extranet.availability.model

import etg.extranet.availability.state.SwitchState

/**
 * Обертка для списка дат. Необходима для задания состояний, диапазона и всякой фигни, завязанной на работу со списком
 */
data class AvailabilityDatesRange(
    private val title: String,
    var dates: List<AvailabilityDate>
) : RangeDialog {

    /**
     * isAllOpen is checked first, so an empty list reports OPEN even though isAllClosed is also
     * true for it; mixed flags such as [open, closed] give DIFFERENT_VALUES.
     */
    override fun getSwitchState(): SwitchState = when {
            isAllOpen() -> SwitchState.OPEN
            isAllClosed() -> SwitchState.CLOSED
            else -> SwitchState.DIFFERENT_VALUES
        }

    override fun openRange() {
        dates.forEach { it.isClosed = false }
    }

    override fun closeRange() {
        dates.forEach { it.isClosed = true }
    }

    private fun isAllOpen(): Boolean {
        return dates.none { it.isClosed }
    }

    private fun isAllClosed(): Boolean {
        return dates.all { it.isClosed }
    }

    override fun hasError(): Boolean {
        return false
    }

    override fun getTitle() = title
}
