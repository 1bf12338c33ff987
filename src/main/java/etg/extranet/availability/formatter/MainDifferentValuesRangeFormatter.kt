/*
 * Base for formatters that split dated items into ranges of consecutive days within one month,
 * with the subclass deciding through isSameSwitchStateAndErrors whether neighbouring items may
 * share a range. All grouping runs in init through getSeparatedDates, which fills datesGrouped
 * with RateRange buckets; getAvailabilityRanges then turns each bucket into the subclass type via
 * createRange, titled with its day span and month name.
 */
package etg.extranet.availability.formatter

import etg.extranet.availability.model.DateOfRange
import etg.extranet.availability.model.RangeDialog
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * Форматирует диапазоны для дат, в которые у ставок различаются параметры
 * */
abstract class MainDifferentValuesRangeFormatter<R : RangeDialog, D : DateOfRange>(
    private val rates: List<D>,
) {

    /**
     * Insertion-ordered, so ranges come out in the order months first appear in rates.
     */
    private val datesGrouped: MutableMap<YearMonth, MutableList<RateRange<D>>> = mutableMapOf()
    private var end: D = rates.first()

    private lateinit var currentYearMonth: YearMonth
    private lateinit var groupedDatesCurrentMonth: MutableList<RateRange<D>>

    private lateinit var lastRangeOfCurrentMonth: RateRange<D>

    protected abstract fun isSameSwitchStateAndErrors(date: D, end: D): Boolean
    protected abstract fun createRange(title: String, dates: List<D>): R

    init {
        currentYearMonth = rates.firstOrNull()?.date?.let { YearMonth.of(it.year, it.month) }
            ?: throw IllegalArgumentException("Dates list is empty")
        groupedDatesCurrentMonth = getDatesByYearMonth(yearMonth = currentYearMonth)
        lastRangeOfCurrentMonth = getLastRangeOfCurrentMonth()
        getSeparatedDates()
    }

    private fun setCurrentYearMonth(value: YearMonth) {
        groupedDatesCurrentMonth = getDatesByYearMonth(yearMonth = value)
        lastRangeOfCurrentMonth = getLastRangeOfCurrentMonth()
        currentYearMonth = value
    }

    fun getAvailabilityRanges(): List<R> {

        return datesGrouped.entries.groupBy { it.key.year }.flatMap { item ->
            item.value.flatMap {
                it.value.map { periodRate ->
                    // ! необходимо брать оригинальный список дат из периода, т к там может быть разрыв
                    val dates = periodRate.dates.map { it.date }
                    // The title reads only the first and last day, so items on March 2, 3 and 4
                    // yield "2-4 March" under an English default locale.
                    createRange(
                        title = dates.getTitleRange(),
                        dates = periodRate.dates
                    )
                }
            }
        }

    }

    private fun List<LocalDate>.getTitleRange(): String {
        val monthFormatter = DateTimeFormatter.ofPattern("MMMM")
        // Checked across all months, so every title carries its year as soon as rates span two
        // years.
        val isSeveralYears = datesGrouped.keys.map { it.year }.distinct().count() > 1
        return this.descriptionOfRange() + " ${monthFormatter.format(this.first())}" +
                if (isSeveralYears) " ${this.first().year}" else ""
    }

    private fun List<LocalDate>.descriptionOfRange(): String =
        if (this.size == 1) {
            "${this.first().dayOfMonth}"
        } else {
            "${this.first().dayOfMonth}-${this.last().dayOfMonth}"
        }

    private fun getLastRangeOfCurrentMonth() = groupedDatesCurrentMonth.lastOrNull() ?: createNewRange()

    private fun createNewRange() = RateRange<D>(mutableListOf()).apply { groupedDatesCurrentMonth.add(this) }

    private fun getDatesByYearMonth(yearMonth: YearMonth): MutableList<RateRange<D>> =
        datesGrouped.getOrPut(yearMonth) { mutableListOf() }

    /**
     * end starts as the first item, so this guard only returns early, with an empty map, when the
     * first item equals the last in a list of two or more.
     */
    private tailrec fun getSeparatedDates(): Map<YearMonth, List<RateRange<D>>> {
        if (end == rates.last() && rates.size > 1) return datesGrouped

        for (date in rates) {
            setCurrentYearMonth(value = YearMonth.of(date.date.year, date.date.month))

            if (date.isRange()) {
                lastRangeOfCurrentMonth.dates.add(date)
            } else {
                createNewRange().dates.add(date)
            }
            end = date
        }
        return datesGrouped
    }

    /**
     * Определяем является диапазоном или нет
     */
    private fun D.isRange(): Boolean {
        return this == rates.first() ||
                end.date.month != this.date.month ||
                this.date == end.date.plusDays(1) &&
                isSameSwitchStateAndErrors(this, end)
    }


    /**
     * Mutable holder for one range's items, filled during construction.
     */
    private class RateRange<D>(
        val dates: MutableList<D>,
    )
}
