/*
 * The use case passes on the repository's stream of AuthStatus values unchanged; calling it
 * returns that Flow.
 */
package etg.extranet.network.auth.usecase

import etg.extranet.network.auth.AuthStatus
import etg.extranet.network.auth.AuthenticationRepository

import kotlinx.coroutines.flow.Flow

class ObserveAuthStatusUseCase(
    private val authenticationRepository: AuthenticationRepository
) {
    operator fun invoke(): Flow<AuthStatus> =
        authenticationRepository.observeAuthStatus()
}
