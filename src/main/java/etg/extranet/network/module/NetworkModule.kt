/*
 * Declares the Koin module that wires the network layer's singletons, including a service
 * assembled from the repositories and config providers. Koin builds singletons lazily on first
 * lookup, so the order of declarations does not decide the order of construction.
 */
package etg.extranet.network.module

import etg.extranet.network.MobstranetService
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.auth.usecase.ObserveAuthStatusUseCase
import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.messages.repository.BookingsForChatsRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module

val NetworkModule = module {
    single { AuthenticationRepository(get()) }
    single { BookingsForChatsRepository() }
    // Overridden by the later definition that injects the "WebConfig" provider.
    single {
        MobstranetService(
            authenticationRepository = get(),
            serverConfigProvider = get(),
            webConfigProvider = get(),
            availabilityRepository = get(),
        )
    }
    single { AvailabilityInMemoryRepository() }
    single {
        MobstranetService(
            authenticationRepository = get(),
            serverConfigProvider = get(),
            webConfigProvider = get(named("WebConfig")),
            availabilityRepository = get(),
        )
    }
    single {
        ObserveAuthStatusUseCase(get())
    }
}
