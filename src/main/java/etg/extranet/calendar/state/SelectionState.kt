package etg.extranet.calendar.state

import java.time.LocalDate

/**
 * What a calendar cell asks about selection: whether its date is selected, and that its date was
 * clicked.
 */
interface SelectionState {
    fun isDateSelected(date: LocalDate): Boolean
    fun onDateSelected(date: LocalDate)
}
