/*
 * Builds a ChildViewModel from one ChildRate, passing on the analytics and the error-refresh
 * callback that the child calls each time its switch state is refreshed.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.availability.analytics.AvailabilityAnalytics
import etg.extranet.availability.model.ChildRate

object ChildRateViewModelFactory {
    fun createChildRateViewModel(
        childRate: ChildRate,
        analytics: AvailabilityAnalytics,
        updateRatesError: () -> Unit
    ): ChildViewModel {
        return ChildViewModel(childRate, analytics, updateRatesError)
    }
}
