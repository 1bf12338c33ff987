/*
 * Routes a failed Result to one callback chosen by exception type, and returns the same Result so
 * calls can chain.
 */
package etg.extranet.network.extensions

import io.ktor.client.plugins.ResponseException
import java.io.IOException

fun <R> Result<R>.onNetworkError(
    onHttpError: (error: ResponseException) -> Unit = {},
    onConnectionError: (error: IOException) -> Unit = {},
    onOtherError: (error: Throwable) -> Unit = {}
): Result<R> {
  return apply {
    // On success no callback runs.
    val error = exceptionOrNull() ?: return@apply
    when (error) {
      is ResponseException -> onHttpError(error)
      is IOException -> onConnectionError(error)
      else -> onOtherError(error)
    }
  }
}
