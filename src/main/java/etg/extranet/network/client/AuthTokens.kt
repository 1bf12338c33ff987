/*
 * Loads stored bearer tokens and, once they have expired, swaps the refresh token for new ones
 * using a short-lived client built with the shared defaults. tryToLoadTokens reads the repository
 * first and gives null when nothing is stored. tryToRefreshTokens posts the refresh token, saves
 * the returned pair with its lifetime, and yields the new tokens. If the server rejects the
 * refresh, the stored auth information is cleared. Any other failure just gives null, and
 * cancellation is rethrown.
 */
package etg.extranet.network.client

import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.auth.model.AuthTokens
import etg.extranet.network.auth.model.RefreshTokenRequestBody
import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException

private fun MobstranetRefreshTokenClient(serverConfigProvider: ServerConfigProvider): HttpClient =
    HttpClient(OkHttp) {
        defaults(serverConfigProvider)
    }

suspend fun tryToLoadTokens(
    authenticationRepository: AuthenticationRepository,
    serverConfigProvider: ServerConfigProvider
): BearerTokens? {
    val storedTokens = authenticationRepository.getBearerTokens() ?: return null

    return if (storedTokens.isExpired) {
        // use closes the temporary client once the refresh finishes, so each expired load does not
        // leave an engine open.
        MobstranetRefreshTokenClient(serverConfigProvider).use { client ->
            tryToRefreshTokens(
                client,
                BearerTokens(storedTokens.accessToken, storedTokens.refreshToken),
                authenticationRepository
            )
        }
    } else {
        BearerTokens(storedTokens.accessToken, storedTokens.refreshToken)
    }
}

suspend fun tryToRefreshTokens(
    client: HttpClient,
    oldTokens: BearerTokens?,
    authenticationRepository: AuthenticationRepository,
    requestModifier: HttpRequestBuilder.() -> Unit = {}
): BearerTokens? =
    if (oldTokens == null) {
        null
    } else {
        try {
            val response: Response<AuthTokens> =
                client.post {
                    api("v1", "refresh-token")
                    setBody(
                        RefreshTokenRequestBody(
                            refreshToken = oldTokens.refreshToken
                        )
                    )
                    // Applied last, so anything the caller sets here takes precedence over the
                    // endpoint and body set above.
                    requestModifier()
                }.body()
            with(response.data) {
                authenticationRepository.saveAuthToken(accessToken, refreshToken, expiresInSeconds)
                BearerTokens(accessToken = accessToken, refreshToken = refreshToken)
            }
        } catch (e: ResponseException) {
            // The server rejected the refresh, so the stored session is discarded
            authenticationRepository.removeAuthInformation()
            null
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the Throwable catch below.
            throw e
        } catch (theException: Throwable) {
            // Network or parsing failures leave the stored tokens in place, unlike the
            // ResponseException case, so a later attempt can still use them.
            null
        }
    }
