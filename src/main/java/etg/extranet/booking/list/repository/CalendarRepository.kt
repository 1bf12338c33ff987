/*
 * Builds calendar months split into Monday-to-Sunday weeks and places an input date against an
 * existing date range. initial covers the months after a fixed date through the current month, and
 * after covers the months that follow a given month; both run on the default dispatcher and build
 * each month with getMonth. layoutDates uses no state.
 */
package etg.extranet.booking.list.repository

import etg.extranet.booking.list.entity.DateLayout
import etg.extranet.booking.list.ui.calendar.Month
import etg.extranet.booking.list.ui.calendar.Week
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CalendarRepository {
    private val upperLimit = LocalDate.of(2010, 1, 1)
    /**
     * Captured once at construction, so a long-lived instance keeps its creation date.
     */
    private val now = LocalDate.now()

    suspend fun initial(): List<Month> = withContext(Dispatchers.Default) {
        val between = ChronoUnit.MONTHS.between(upperLimit, now)
        (1..between).map {
            // With now in March 2024, between is 170, and offsets 1..170 give February 2010
            // through March 2024.
            getMonth(upperLimit.plusMonths(it))
        }
    }

    suspend fun after(localDate: YearMonth, monthsCount: Int): List<Month> = withContext(Dispatchers.Default) {
        (1..monthsCount).map {
            // Counts from the first of the given month, so that month itself is excluded; a
            // monthsCount below 1 gives an empty list.
            getMonth(LocalDate.of(localDate.year, localDate.month, 1).plusMonths(it.toLong()))
        }
    }

    private fun getMonth(date: LocalDate): Month {
        val durationInDays = date.lengthOfMonth()
        val weeks = mutableListOf<Week>()
        val week = mutableListOf<LocalDate>()
        for (i in 1..durationInDays) {
            val day = date.withDayOfMonth(i)
            week += day
            // A week closes after each Sunday, so the first and last weeks may be partial: a month
            // starting on a Friday opens with a three-day week.
            if (day.dayOfWeek == DayOfWeek.SUNDAY) {
                weeks += Week(week.toList())
                week.clear()
            }
        }
        // Flushes the trailing days when the month does not end on a Sunday.
        if (week.isNotEmpty()) {
            weeks += Week(week.toList())
        }
        return Month(YearMonth.from(date), weeks)
    }

    /**
     * With no start, or when input equals the current end, the range restarts with only a
     * check-in; otherwise the earlier of start and input becomes the check-in.
     */
    fun layoutDates(start: LocalDate?, end: LocalDate?, input: LocalDate): DateLayout {
        return when {
            start == null -> {
                DateLayout(
                    checkIn = input
                )
            }

            end != null && end.isEqual(input) -> {
                DateLayout(
                    checkIn = input
                )
            }

            else -> {
                val between = ChronoUnit.DAYS.between(start, input)
                when {
                    // With start on the 10th and input on the 7th, between is -3, so the range
                    // becomes the 7th to the 10th.
                    between < 0 -> {
                        DateLayout(
                            checkIn = input,
                            checkout = start
                        )
                    }

                    between > 0 -> {
                        DateLayout(
                            checkIn = start,
                            checkout = input
                        )
                    }

                    else -> {
                        // Input equals start, so the existing end is kept, even when it is null.
                        DateLayout(
                            checkIn = input,
                            checkout = end
                        )
                    }
                }
            }
        }
    }
}
