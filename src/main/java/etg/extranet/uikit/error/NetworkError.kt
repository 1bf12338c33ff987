/*
 * Models network failures as a closed set of cases that each turn themselves into user-facing text
 * during composition. Callers hold a NetworkError and call composeText from inside a composable.
 * Three cases read a string resource, and HttpMessage returns its message unchanged.
 */
package etg.extranet.uikit.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import etg.extranet.uikit.R

sealed interface NetworkError {
    @Composable
    fun composeText(): String

    data class HttpMessage(private val message: String) : NetworkError {
        @Composable
        override fun composeText(): String {
            return message
        }
    }

    /**
     * The string resource receives its format arguments in this order: response code, server code,
     * description. Reordering these parameters changes the message.
     */
    data class SomethingGoesWrong(
        private val responseCode: Int,
        private val serverCode: String,
        private val description: String,
    ) : NetworkError {
        @Composable
        override fun composeText(): String {
            return stringResource(
                R.string.network_error_something_goes_wrong,
                responseCode,
                serverCode,
                description,
            )
        }
    }

    data class OtherError(private val description: String) : NetworkError {
        @Composable
        override fun composeText(): String {
            return stringResource(R.string.uikit_other_error, description)
        }
    }

    data object NoConnection : NetworkError {
        @Composable
        override fun composeText(): String {
            return stringResource(R.string.network_error_no_connection)
        }
    }
}
