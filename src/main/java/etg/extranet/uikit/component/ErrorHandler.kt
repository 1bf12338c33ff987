/*
 * Bundles a network error with a retry callback and an optional dismiss callback.
 */
package etg.extranet.uikit.component

import etg.extranet.uikit.error.NetworkError

data class ErrorHandler(
    val networkError: NetworkError,
    val onRetry: () -> Unit,
    val onDismiss: (() -> Unit)? = null
)
