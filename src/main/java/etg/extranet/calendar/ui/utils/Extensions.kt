package etg.extranet.calendar.ui.utils

import etg.extranet.calendar.state.WeekDay
import etg.extranet.calendar.state.WeekDays
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * Returns all weeks for the specified month. Weeks contains individual days.
 * Each week represents a row in a calendar, and each day is the cell in it.
 *
 * @param includeAdjacentMonths Whether to include the days that don't strictly belong to the
 * month, but represent the leftover days of adjacent months in the calendar. For example,
 * if `true`, January 2021 will start with Monday December 28 2020.
 * @param firstDayOfTheWeek The first day of the week to start with
 * @param today date representing today
 */
fun YearMonth.getWeeks(
    includeAdjacentMonths: Boolean,
    firstDayOfTheWeek: DayOfWeek,
    today: LocalDate = LocalDate.now()
): List<WeekDays> {
    return run { // Add days for adjacent months
            // Leading slots before day 1. January 2021 starts on Friday, so with Monday first this
            // gives 4, and the range starts at -3.
            val indexOfFirstDayOfTheWeek =
                atDay(1).dayOfWeek.daysUntil(firstDayOfTheWeek)

            // Trailing slots after the last day. The leading and trailing counts always make the
            // total a multiple of 7, so every chunk is a full week.
            val indexOfLastDayOfTheWeek =
                DAYS_IN_WEEK - 1 - atDay(lengthOfMonth()).dayOfWeek.daysUntil(
                    firstDayOfTheWeek
                )

            (1 - indexOfFirstDayOfTheWeek..indexOfLastDayOfTheWeek + lengthOfMonth()).toList()
        }
        .chunked(DAYS_IN_WEEK) // We generate weeks
        .mapIndexed { index, days ->
            days.mapNotNull {
                when {
                    it < 1 -> { // previous month
                        if (includeAdjacentMonths) {
                            // Zero and negative numbers count back from the previous month's
                            // length, so 0 is its last day and -3 is December 28.
                            minusMonths(1).run { atDay(lengthOfMonth() + it) }
                                .run {
                                    WeekDay(
                                        this,
                                        isCurrentDay = this == today,
                                        isCurrentMonth = false
                                    )
                                }
                        } else {
                            // Dropped days leave the first and last weeks shorter than 7 when
                            // adjacent months are excluded.
                            null
                        }
                    }
                    it > lengthOfMonth() -> { // next month
                        if (includeAdjacentMonths) {
                            plusMonths(1).atDay(it - lengthOfMonth()).run {
                                WeekDay(
                                    this,
                                    isCurrentDay = this == today,
                                    isCurrentMonth = false
                                )
                            }
                        } else {
                            null
                        }
                    }
                    else -> { // current month
                        atDay(it).run {
                            WeekDay(
                                this,
                                isCurrentDay = this == today,
                                isCurrentMonth = true
                            )
                        }
                    }
                }
            }
                .run {
                    WeekDays(
                        isFirst = index == 0,
                        week = this
                    )
                }
        }
}

/**
 * Returns a new List and does not change the receiver. minus removes every copy of the date, and
 * plus appends at the end, so order follows insertion rather than date.
 */
fun Collection<LocalDate>.addOrRemoveIfExists(date: LocalDate) =
    if (contains(date)) {
        minus(date)
    } else {
        plus(date)
    }

/**
 * An empty collection yields LocalDate.MAX, which sorts after any real date.
 */
fun Collection<LocalDate>.startOrMax() = firstOrNull() ?: LocalDate.MAX

/**
 * Throws on an empty receiver. Both ends are included, so March 1 up to March 3 gives 3 dates, and
 * a date before the start gives an empty list.
 */
fun Collection<LocalDate>.fillUpTo(date: LocalDate) =
    first().let { start ->
        (0L..(date.toEpochDay() - start.toEpochDay())).map { dayDiff ->
            start.plusDays(
                dayDiff.toLong()
            )
        }
    }

const val DAYS_IN_WEEK = 7

/**
 * This counts how many days the receiver lies after other, wrapping within the week. For example,
 * Friday(5) from Monday(1) gives 4, and Monday from Sunday gives 1.
 */
fun DayOfWeek.daysUntil(other: DayOfWeek) = (value - other.value + DAYS_IN_WEEK) % DAYS_IN_WEEK
