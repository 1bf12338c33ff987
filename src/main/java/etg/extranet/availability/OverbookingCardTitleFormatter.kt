/*
 * Builds the title text for an overbooking card from the dates in one map entry. The dates are
 * sorted and handed to DatesRangeFormatter, which groups them by YearMonth into lists of dates;
 * the lambda here turns those groups into text. Each group becomes either a single day.month or a
 * first-last day.month span, with the year added only when the months cross years. All pieces end
 * up in one comma-separated string.
 */
package etg.extranet.availability

import etg.extranet.availability.formatter.DatesRangeFormatter
import etg.extranet.availability.model.AvailabilityDate
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

object OverbookingCardTitleFormatter {

    /**
     * Only the entry's dates are used and its key is ignored; the title is whatever
     * DatesRangeFormatter.format() returns after applying the lambda below.
     */
    fun getTitleOverbookingCard(datesByCurrentBookingsCount: Map.Entry<Int, List<AvailabilityDate>>): String {
        val dates = datesByCurrentBookingsCount.value.map {
            it.date
        }.sorted()

        return DatesRangeFormatter(
            dates,
            toStringFormatter = { datesGrouped ->
                val formatterForOneDate = DateTimeFormatter.ofPattern("MM")

                val isSeveralYears = datesGrouped.keys.map {
                    it.year
                }.distinct().size > 1

                datesGrouped.entries.groupBy { it.key.year }
                    .map { datesGroupedByYear ->
                        val year = datesGroupedByYear.key
                        datesGroupedByYear.value.joinToString(", ") { entry ->
                            val month = entry.key
                            entry.value.joinToString(", ") { dates ->
                                if (dates.size == 1) {
                                    getTitleOneDate(
                                        isSeveralYears = isSeveralYears,
                                        localDates = dates,
                                        month = month,
                                        monthFormatter = formatterForOneDate,
                                        year = year
                                    )
                                } else {
                                    getTitleForRange(
                                        isSeveralYears = isSeveralYears,
                                        localDates = dates,
                                        month = month,
                                        monthFormatter = formatterForOneDate,
                                        year = year
                                    )
                                }
                            }
                        }

                    }.joinToString(", ")
            }
        ).format()
    }


    /**
     * Both ends use the group's YearMonth, since each group sits under one month key; the dates
     * between the ends are not shown.
     */
    private fun getTitleForRange(
        isSeveralYears: Boolean,
        localDates: List<LocalDate>,
        month: YearMonth,
        monthFormatter: DateTimeFormatter,
        year: Int
    ) = if (isSeveralYears) {
        "${localDates.first().dayOfMonth}.${
            month.format(
                monthFormatter
            )
        }.$year" +
                "-${localDates.last().dayOfMonth}.${
                    month.format(
                        monthFormatter
                    )
                }.$year"
    } else {
        "${localDates.first().dayOfMonth}.${
            month.format(
                monthFormatter
            )
        }" +
                "-${localDates.last().dayOfMonth}.${
                    month.format(
                        monthFormatter
                    )
                }"
    }

    /**
     * Reads only the first date, matching the single-element groups it is called with.
     */
    private fun getTitleOneDate(
        isSeveralYears: Boolean,
        localDates: List<LocalDate>,
        month: YearMonth,
        monthFormatter: DateTimeFormatter,
        year: Int
    ) = if (isSeveralYears) {
        "${localDates.first().dayOfMonth}.${
            month.format(
                monthFormatter
            )
        }.$year"
    } else {
        "${localDates.first().dayOfMonth}.${
            month.format(
                monthFormatter
            )
        }"
    }
}
