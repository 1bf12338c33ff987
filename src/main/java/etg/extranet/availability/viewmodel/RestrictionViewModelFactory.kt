/*
 * Builds a RestrictionViewModel by passing the rate and analytics straight to its constructor.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.model.Rate

object RestrictionViewModelFactory {
    fun createRestrictionViewModel(
        rate: Rate,
        analytics: AvailabilityAnalytics,
    ): RestrictionViewModel {
        return RestrictionViewModel(rate, analytics)
    }
}
