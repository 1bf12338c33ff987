/*
 * Groups RateInfoForDate values into RangeRate items using the month-and-run logic of the base
 * class.
 */
package etg.extranet.availability.formatter

import etg.extranet.availability.model.RangeRate
import etg.extranet.availability.model.RateInfoForDate

/**
 * Форматирует диапазоны для дат, в которые у ставок различаются параметры
 * */
class DifferentValuesRangeFormatter(rates: List<RateInfoForDate>) :
    MainDifferentValuesRangeFormatter<RangeRate, RateInfoForDate>(rates = rates) {

    /**
     * A day extends the range only if enabled, equals() and isNotPrices() all agree with the
     * previous day.
     */
    override fun isSameSwitchStateAndErrors(date: RateInfoForDate, end: RateInfoForDate): Boolean =
        date.enabled == end.enabled && date == end
                && date.isNotPrices() == end.isNotPrices()

    override fun createRange(title: String, dates: List<RateInfoForDate>) = RangeRate(title, dates)

}
