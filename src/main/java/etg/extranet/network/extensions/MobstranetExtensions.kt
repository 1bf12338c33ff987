/*
 * Small helpers for the shared HttpClient: unwrap bodies sent inside a Response envelope, build
 * request paths under api, and clear the cached bearer token.
 */
package etg.extranet.network.extensions

import etg.extranet.network.model.Response
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.path

suspend inline fun <reified T> HttpResponse.mobstranetBody(): T {
  return call.body<Response<T>>().data
}

fun HttpRequestBuilder.api(vararg segments: String) {
  url {
    // For example api("v1", "chats") sets the request path to /api/v1/chats.
    path("api", *segments)
  }
}

fun HttpClient.clearAuthToken() {
  // The Auth plugin must be installed on this client, since plugin(Auth) throws otherwise.
  plugin(Auth).providers.filterIsInstance<BearerAuthProvider>().firstOrNull()?.clearToken()
}
