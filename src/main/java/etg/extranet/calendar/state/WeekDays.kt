package etg.extranet.calendar.state

import java.time.LocalDate

/**
 * One day shown in a week row of the calendar.
 */
data class WeekDay(
    val date: LocalDate,
    val isCurrentDay: Boolean,
    val isCurrentMonth: Boolean,
)

/**
 * The days of one week row of a month, in the order they are shown. The first week of a month
 * may hold fewer than seven days.
 */
class WeekDays(
    private val isFirst: Boolean,
    week: List<WeekDay>,
) {
    val days: List<WeekDay> = week

    fun isFirstWeekOfTheMonth(): Boolean = isFirst
}
