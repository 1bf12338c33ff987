/*
 * Builds a Koin module that registers both passed configurations, one shared DomainUidRepository
 * and three analytics clients as singletons, so every client gets the same repository instance.
 */
package etg.extranet.analytics.module

import etg.extranet.analytics.amplitude.AmplitudeAnalytics
import etg.extranet.analytics.amplitude.AmplitudeConfiguration
import etg.extranet.analytics.appsflyer.AppsFlyerAnalytics
import etg.extranet.analytics.dengage.DEngageAnalytics
import etg.extranet.analytics.dengage.DEngageConfiguration
import etg.extranet.analytics.repository.DomainUidRepository
import org.koin.dsl.module

/**
 * Because createdAtStart is false, each singleton is built on first resolution, and get() resolves
 * by type, failing if no matching definition is registered.
 */
fun AnalyticsModule(
    amplitudeConfiguration: AmplitudeConfiguration,
    exponeaConfiguration: DEngageConfiguration,
) = module(createdAtStart = false) {

    // Registering these lets each configuration = get() below resolve to the matching type.
    single { amplitudeConfiguration }
    single { exponeaConfiguration }

    single {
        DomainUidRepository(
            storage = get()
        )
    }

    single {
        AmplitudeAnalytics(
            context = get(),
            configuration = get(),
            domainUidRepository = get(),
            userRepository = get()
        )
    }

    single {
        DEngageAnalytics(
            context = get(),
            configuration = get(),
            domainUidRepository = get(),
            userRepository = get()
        )
    }

    single {
        AppsFlyerAnalytics(
            domainUidRepository = get()
        )
    }

}
