/*
 * Creates a GuruAnalytics around the AmplitudeAnalytics instance resolved from the calling scope,
 * ignoring any parameters supplied at injection time.
 */
package etg.extranet.guru.di

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.guru.analytics.GuruAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruAnalyticsFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val amplitudeAnalytics = p1.get<AmplitudeAnalytics>()
        return GuruAnalytics(amplitudeAnalytics)
    }
}
