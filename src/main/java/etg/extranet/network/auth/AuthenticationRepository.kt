package etg.extranet.network.auth

import etg.extranet.network.auth.model.StoredAuthTokens
import etg.extranet.network.auth.scope.AuthScope
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.velbetor.storage.Storage
import ru.velbetor.storage.property.Value

class AuthenticationRepository(private val storage: Storage) {

    private val mutex = Mutex()

    fun observeAuthStatus(): Flow<AuthStatus> {
        return storage.onScope(AuthScope::class) {
            // Only the access token decides the status. The refresh token and expiration date are
            // ignored here.
            accessToken.observe()
                .map { if (it is Value.Written) AuthStatus.LOGGED_IN else AuthStatus.LOGGED_OUT }
        }
    }

    suspend fun saveAuthToken(accessToken: String, refreshToken: String, expiresInSeconds: Long) {
        // The lock keeps getBearerTokens from reading a half-written set, such as a new access
        // token alongside an old expiration date.
        mutex.withLock {
            storage.onScopeAsync(AuthScope::class) {
                this.accessToken.write(accessToken)
                this.refreshToken.write(refreshToken)
                this.tokenExpirationDate.write(computeTokenExpirationDate(expiresInSeconds))
            }
        }
    }

    suspend fun removeAuthInformation() {
        mutex.withLock {
            storage.onScopeAsync(AuthScope::class) {
                clear()
            }
        }
    }

    /**
     * The expire time is given in seconds, not as a date. On saving, the client stores the date after which the
     * token must be treated as expired. On reading, the saved expire date is compared with the current device time. If the saved expire
     * date is not later than the current time, the saved access token is treated as expired.
     */
    suspend fun getBearerTokens(): StoredAuthTokens? {
        return mutex.withLock {
            storage.onScopeAsync(AuthScope::class) {
                val accessTokenValue = accessToken.read()
                val refreshTokenValue = refreshToken.read()
                val expirationDate = tokenExpirationDate.read()

                // If any of the three values is missing, for example after clear(), no tokens are
                // returned.
                if (accessTokenValue != null && refreshTokenValue != null && expirationDate != null) {
                    // The third argument is true when the token is already expired. It is also
                    // true at the exact expiry instant. The stored UTC date is compared with the
                    // device's local time as instants, so the zones do not need to match.
                    StoredAuthTokens(
                        accessTokenValue,
                        refreshTokenValue,
                        expirationDate <= ZonedDateTime.now()
                    )
                } else {
                    null
                }
            }
        }
    }

    private fun computeTokenExpirationDate(expiresInSeconds: Long): ZonedDateTime {
        // For example, 3600 gives a date one hour from now. A value of zero or less gives a date
        // that is already expired.
        return ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(expiresInSeconds)
    }
}
