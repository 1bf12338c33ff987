/*
 * Splits ascending dates into runs of consecutive days, each run kept within one calendar month,
 * and passes that grouping to a supplied function to build text. All grouping happens in init,
 * which seeds the month cursor and runs getSeparatedDates; format only applies the function to the
 * finished map, so it can be called repeatedly.
 */
package etg.extranet.availability.formatter

import java.time.LocalDate
import java.time.YearMonth

class DatesRangeFormatter(
    private val dates: List<LocalDate>,
    private var toStringFormatter: (Map<YearMonth, List<List<LocalDate>>>) -> String
) {

    private val datesGrouped = mutableMapOf<YearMonth, MutableList<MutableList<LocalDate>>>()

    private var end: LocalDate = dates.first()

    private lateinit var currentYearMonth: YearMonth
    private lateinit var groupedDatesCurrentMonth: MutableList<MutableList<LocalDate>>
    private lateinit var lastRangeOfCurrentMonth: MutableList<LocalDate>

    private tailrec fun getSeparatedDates(): Map<YearMonth, List<List<LocalDate>>> {
        // Because end starts as the first date, this guard only returns early when the first and
        // last dates are equal in a list of two or more, and then nothing is grouped.
        if (end == dates.last() && dates.size > 1) return datesGrouped

        for (date in dates) {
            setCurrentYearMonth(value = YearMonth.of(date.year, date.month))

            // The first date goes into the empty run that init created. Example: Jan 30, Jan 31,
            // Feb 1, Feb 3 gives Jan [[30, 31]] and Feb [[1], [3]].
            if (date == dates.first() || date.isRange()) {
                lastRangeOfCurrentMonth.add(date)
            } else {
                createNewRange().add(date)
            }
            end = date
        }
        return datesGrouped
    }

    /**
     * Определяем является диапазоном или нет
     */
    private fun LocalDate.isRange(): Boolean = this == end.plusDays(1) || YearMonth.from(end) != YearMonth.from(this)

    /**
     * Must stay below datesGrouped and end, because Kotlin runs property initializers and init
     * blocks in textual order.
     */
    init {
        currentYearMonth = dates.firstOrNull()?.let { YearMonth.of(it.year, it.month) }
            ?: throw IllegalArgumentException("Dates list is empty")
        groupedDatesCurrentMonth = getDatesByYearMonth(yearMonth = currentYearMonth)
        lastRangeOfCurrentMonth = getLastRangeOfCurrentMonth()
        getSeparatedDates()
    }

    /**
     * The group list must be set before getLastRangeOfCurrentMonth reads it; a month seen for the
     * first time gets a fresh empty run here.
     */
    private fun setCurrentYearMonth(value: YearMonth) {
        groupedDatesCurrentMonth = getDatesByYearMonth(yearMonth = value)
        lastRangeOfCurrentMonth = getLastRangeOfCurrentMonth()
        currentYearMonth = value
    }

    private fun getLastRangeOfCurrentMonth() = groupedDatesCurrentMonth.lastOrNull() ?: createNewRange()

    private fun createNewRange() = mutableListOf<LocalDate>().apply { groupedDatesCurrentMonth.add(this) }

    private fun getDatesByYearMonth(yearMonth: YearMonth): MutableList<MutableList<LocalDate>> =
        datesGrouped.getOrPut(yearMonth) { mutableListOf() }

    fun format(): String = toStringFormatter(datesGrouped)

}
