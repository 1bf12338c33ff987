/*
 * Turns the dates of AvailabilityDate items into a comma-separated list of single days and day
 * ranges. The dates are sorted, grouped by DatesRangeFormatter into per-month runs, and the lambda
 * here renders those runs year by year, then month by month. The year is printed only when the
 * input spans more than one year.
 */
package etg.extranet.availability.formatter

import etg.extranet.availability.model.AvailabilityDate
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

object DatesWithErrorsFormatter {
    fun formatDatesWithDifferentErrors(datesErrors: List<AvailabilityDate>): String {
        // Sorting is needed because runs are built from adjacent dates; an empty input throws
        // inside DatesRangeFormatter.
        val dates = datesErrors.map { it.date }.sorted()
        val formatter: (Map<YearMonth, List<List<LocalDate>>>) -> String = { datesGrouped ->
            val monthFormatter = DateTimeFormatter.ofPattern("MM")
            val isSeveralYears = datesGrouped.keys.asSequence().map { it.year }.distinct().count() > 1

            datesGrouped.entries
                .groupBy { it.key.year }
                .map { (year, dateRangeByMonth) ->
                    dateRangeByMonth.joinToString(separator = ", ") { (month, ranges) ->
                        ranges.joinToString(separator = ", ") { range ->
                            if (range.size == 1) {
                                // Example: Jan 30, Jan 31 and Feb 1 in one year render as
                                // "30.01-31.01, 1.02"; months are zero-padded, days are not.
                                formatForOneDateWithError(isSeveralYears, range, month, monthFormatter, year)
                            } else {
                                formatRangeDatesWithErrors(isSeveralYears, range, month, monthFormatter, year)
                            }
                        }
                    }
                }.joinToString(separator = ", ")
        }
        return DatesRangeFormatter(
            dates = dates,
            toStringFormatter = formatter
        ).format()
    }

    /**
     * Both ends share one month because a run never crosses a month; with several years the result
     * has the form day.MM.year-day.MM.year.
     */
    private fun formatRangeDatesWithErrors(
        isSeveralYears: Boolean, range: List<LocalDate>, month: YearMonth,
        monthFormatter: DateTimeFormatter, year: Int
    ): String {
        val firstDay = range.first().dayOfMonth
        val formattedMonth = month.format(monthFormatter)
        val lastDay = range.last().dayOfMonth
        return if (isSeveralYears) {
            "$firstDay.$formattedMonth.$year-$lastDay.$formattedMonth.$year"
        } else {
            "$firstDay.$formattedMonth-$lastDay.$formattedMonth"
        }
    }

    /**
     * The range holds one date here, so only its first element is read.
     */
    private fun formatForOneDateWithError(
        isSeveralYears: Boolean, range: List<LocalDate>, month: YearMonth,
        monthFormatter: DateTimeFormatter, year: Int
    ): String {
        val firstDay = range.first().dayOfMonth
        val formattedMonth = month.format(monthFormatter)
        return if (isSeveralYears) {
            "$firstDay.$formattedMonth.$year"
        } else {
            "$firstDay.$formattedMonth"
        }
    }
}
