/*
 * Groups RateInfoForDate values into RestrictionClosedOnArrivalRange items using the base class's
 * run logic.
 */
package etg.extranet.availability.formatter

import etg.extranet.availability.model.RateInfoForDate
import etg.extranet.availability.model.RestrictionClosedOnArrivalRange

class DifferentValuesRestrictionArrivalRangeFormatter(rates: List<RateInfoForDate>) :
    MainDifferentValuesRangeFormatter<RestrictionClosedOnArrivalRange, RateInfoForDate>(rates = rates) {

    /**
     * Missing restrictions on both sides compare as equal nulls, but null against false does not
     * match, so such a day starts a new range.
     */
    override fun isSameSwitchStateAndErrors(date: RateInfoForDate, end: RateInfoForDate): Boolean =
        date.restrictions?.closedOnArrival == end.restrictions?.closedOnArrival

    override fun createRange(title: String, dates: List<RateInfoForDate>) = RestrictionClosedOnArrivalRange(title, dates)

}
