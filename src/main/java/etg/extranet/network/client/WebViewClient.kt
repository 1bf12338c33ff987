/*
 * Creates an OkHttp-backed Ktor client that has the shared defaults and bearer-token
 * authentication applied.
 */
package etg.extranet.network.client

import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.AuthenticationRepository
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

fun WebClient(
    authenticationRepository: AuthenticationRepository,
    serverConfigProvider: ServerConfigProvider
) =
    HttpClient(OkHttp) {
        // Defaults are applied before authentication is installed.
        defaults(serverConfigProvider)
        installAuth(authenticationRepository, serverConfigProvider)
    }
