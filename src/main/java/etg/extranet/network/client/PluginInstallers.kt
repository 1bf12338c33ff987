/*
 * Builds the shared configuration for Ktor HTTP clients on the OkHttp engine. `defaults` sets up
 * error handling, logging, the host and user-agent plugins, lenient JSON, default headers and
 * timeouts from the server config. `installAuth` adds bearer authentication, loading and
 * refreshing tokens through the authentication repository. Callers apply both inside an
 * `HttpClient` builder.
 */
package etg.extranet.network.client

import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.AuthenticationRepository
import etg.extranet.network.plugin.MobstranetHost
import etg.extranet.network.plugin.MobstranetUserAgent
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.util.Locale
import java.util.concurrent.TimeUnit

fun HttpClientConfig<OkHttpConfig>.defaults(serverConfigProvider: ServerConfigProvider) {
    // Non-2xx responses throw an exception instead of being returned, so callers only receive
    // successful bodies.
    expectSuccess = true
    install(Logging)
    install(MobstranetHost(serverConfigProvider))
    install(MobstranetUserAgent(serverConfigProvider))
    install(ContentNegotiation) {
        json(Json {
            prettyPrint = true
            isLenient = true
            ignoreUnknownKeys = true
            encodeDefaults = true
            // Nulls or unknown enum values sent for non-null properties fall back to the
            // property's default instead of failing decoding.
            coerceInputValues = true
            // When encoding, properties whose value is null are left out of the JSON instead of
            // being written as null.
            explicitNulls = false
        })
    }
    install(DefaultRequest) {
        contentType(ContentType.Application.Json)
        // A header set by the caller wins; otherwise the device locale's language code is sent,
        // for example "en".
        if (!headers.contains(HttpHeaders.AcceptLanguage)) {
            header(HttpHeaders.AcceptLanguage, Locale.getDefault().language)
        }
    }
    engine {
        config {
            // One value from the provider is used for the connect, read and write timeouts alike.
            val timeoutInSeconds = serverConfigProvider.timeoutInSeconds
            connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
            readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
            writeTimeout(timeoutInSeconds, TimeUnit.SECONDS)
        }
    }
}

fun HttpClientConfig<OkHttpConfig>.installAuth(
    authenticationRepository: AuthenticationRepository,
    serverConfigProvider: ServerConfigProvider
) {
    install(Auth) {
        bearer {
            loadTokens { tryToLoadTokens(authenticationRepository, serverConfigProvider) }
            // Runs after a 401; marking the refresh call stops the Auth plugin from trying to
            // refresh again on that same request.
            refreshTokens {
                tryToRefreshTokens(
                    client = client,
                    oldTokens = oldTokens,
                    authenticationRepository = authenticationRepository
                ) { this.markAsRefreshTokenRequest() }
            }
        }
    }
}
