/*
 * Builds AvailabilityDatesRange items from AvailabilityDate values through the shared grouping in
 * MainDifferentValuesRangeFormatter.
 */
package etg.extranet.availability.formatter

import etg.extranet.availability.model.AvailabilityDate
import etg.extranet.availability.model.AvailabilityDatesRange

class DifferentValuesDatesRangeFormatter(dates: List<AvailabilityDate>) :
    MainDifferentValuesRangeFormatter<AvailabilityDatesRange, AvailabilityDate>(rates = dates) {

    /**
     * Only isClosed decides whether the next consecutive day in the same month extends a range.
     */
    override fun isSameSwitchStateAndErrors(date: AvailabilityDate, end: AvailabilityDate): Boolean =
        date.isClosed == end.isClosed

    override fun createRange(title: String, dates: List<AvailabilityDate>) = AvailabilityDatesRange(title, dates)

}
