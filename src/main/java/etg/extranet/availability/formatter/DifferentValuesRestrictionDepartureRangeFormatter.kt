/*
 * Same grouping as the arrival variant, but ranges split on closedOnDeparture and become
 * RestrictionClosedOnDepartureRange items.
 */
package etg.extranet.availability.formatter

import etg.extranet.availability.model.RateInfoForDate
import etg.extranet.availability.model.RestrictionClosedOnDepartureRange

class DifferentValuesRestrictionDepartureRangeFormatter(rates: List<RateInfoForDate>) :
    MainDifferentValuesRangeFormatter<RestrictionClosedOnDepartureRange, RateInfoForDate>(rates = rates) {

    /**
     * The ?. calls yield null when restrictions is absent; two nulls match, while null against a
     * Boolean breaks the range.
     */
    override fun isSameSwitchStateAndErrors(date: RateInfoForDate, end: RateInfoForDate): Boolean =
        date.restrictions?.closedOnDeparture == end.restrictions?.closedOnDeparture

    override fun createRange(title: String, dates: List<RateInfoForDate>) = RestrictionClosedOnDepartureRange(title, dates)

}
