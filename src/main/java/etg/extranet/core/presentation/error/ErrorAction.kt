/*
 * Pairs a network error with its retry callback and an optional callback that clears it.
 */
package etg.extranet.core.presentation.error

import etg.extranet.uikit.error.NetworkError

data class ErrorAction(
    val error: NetworkError,
    val onRetry: () -> Unit,
    val clearError: (() -> Unit)? = null,
)
