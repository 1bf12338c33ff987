package etg.extranet.calendar.state

import java.time.LocalDate

/**
 * A day of a week row together with the selection state it is drawn against.
 */
class DayState<T : SelectionState>(
    val day: WeekDay,
    val selectionState: T,
) {
    val date: LocalDate
        get() = day.date

    val isFromCurrentMonth: Boolean
        get() = day.isCurrentMonth
}
