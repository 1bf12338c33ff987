/*
 * Orders AvailabilityDate items ascending by their date, delegating the comparison to
 * compareValues on that field.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.availability.model.AvailabilityDate

internal class AvailabilityDateComparator : Comparator<AvailabilityDate> {

    override fun compare(first: AvailabilityDate, second: AvailabilityDate): Int {
        return compareValues(first.date, second.date)
    }
}
