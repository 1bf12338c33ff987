/*
 * Builds the main OkHttp client, applying the shared defaults and then installAuth with the
 * repository and server configuration.
 */
package etg.extranet.network.client

import etg.extranet.network.ServerConfigProvider
import etg.extranet.network.auth.AuthenticationRepository

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

fun MobstranetClient(
    authenticationRepository: AuthenticationRepository,
    serverConfigProvider: ServerConfigProvider
) = HttpClient(OkHttp) {
    defaults(serverConfigProvider)
    installAuth(authenticationRepository, serverConfigProvider)
}
