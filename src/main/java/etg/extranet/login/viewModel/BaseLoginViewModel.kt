/*
 * A base view model holds one nullable NetworkError that login screens observe. Subclasses turn a
 * caught ResponseException or IOException into that error, and the UI clears it through
 * onErrorHandlerByUser.
 */
package etg.extranet.login.viewModel

import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.network.model.ServerError
import etg.extranet.uikit.error.NetworkError
import io.ktor.client.plugins.ResponseException
import java.io.IOException

abstract class BaseLoginViewModel : ExtranetViewModel() {

    private val errorMessage = property<NetworkError?>(initialValue = null)

    fun getErrorMessage() = errorMessage

    fun onErrorHandlerByUser() {
        errorMessage.flow.value = null
    }

    protected suspend fun ResponseException.handleError(
        isServerErrorWithMessage: (ServerError) -> Boolean
    ) {
        // If error() yields a ServerError that the predicate accepts, only its message is shown;
        // otherwise the generic error carries the exception message, HTTP status and server code.
        // If error() returns null, the result falls back to NoConnection.
        errorMessage.flow.value = error()?.let { apiError ->
            if (isServerErrorWithMessage(apiError)) {
                NetworkError.HttpMessage(message = apiError.message)
            } else {
                NetworkError.SomethingGoesWrong(
                    description = message.orEmpty(),
                    responseCode = responseStatusCode,
                    serverCode = apiError.code
                )
            }
        } ?: NetworkError.NoConnection
    }

    protected fun IOException.handleError() {
        errorMessage.flow.value = NetworkError.NoConnection
    }

}
