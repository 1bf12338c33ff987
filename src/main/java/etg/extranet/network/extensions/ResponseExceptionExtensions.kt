/*
 * Reads the server's error details and the HTTP status code from a ResponseException thrown by the
 * client.
 */
package etg.extranet.network.extensions

import etg.extranet.network.model.Response
import etg.extranet.network.model.ServerError
import etg.extranet.network.model.ServerErrorRoot
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException

suspend fun ResponseException.error(): ServerError? {
  // Returns null when the body cannot be read as an error envelope.
  return runCatching {
    response.call.body<Response<ServerErrorRoot>>().data.error
  }.getOrNull()
}

val ResponseException.responseStatusCode: Int
  get() = response.status.value
