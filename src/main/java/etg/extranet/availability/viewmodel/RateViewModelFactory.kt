/*
 * Builds a RateViewModel for one Rate, passing the callback before the analytics in the same order
 * as the RateViewModel constructor.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.model.Rate

object RateViewModelFactory {

    fun createRateViewModel(
        rate: Rate,
        updateRatesError: () -> Unit,
        analytics: AvailabilityAnalytics
    ): RateViewModel {
        return RateViewModel(rate, updateRatesError, analytics)
    }
}
