/*
 * Holds the access token, refresh token and token expiration date as storage properties in the
 * "auth" scope. clear() suspends while it empties all three, one after another.
 */
package etg.extranet.network.auth.scope

import java.time.ZonedDateTime

import ru.velbetor.storage.property.StorageAsyncProperty
import ru.velbetor.storage.property.serialization.DateTimePropertySerializer
import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope

class AuthScope(scopeContext: ScopeContext) : StorageScope("auth", scopeContext) {

    val accessToken: StorageAsyncProperty<String> = stringEncryptedProperty("access_token")

    val refreshToken: StorageAsyncProperty<String> = stringEncryptedProperty("refresh_token")

    /**
     * The expiration date is a ZonedDateTime, so it is stored through DateTimePropertySerializer
     * rather than as a string.
     */
    val tokenExpirationDate: StorageAsyncProperty<ZonedDateTime> = modelEncryptedProperty(
        key = "token_expiration_date",
        serializer = DateTimePropertySerializer(),
    )

    suspend fun clear() {
        accessToken.clear()
        refreshToken.clear()
        tokenExpirationDate.clear()
    }
}
