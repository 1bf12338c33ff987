/*
 * The overlays the reviews view model can show: a delete confirmation, a moderation notice,
 * loading, or a network error that carries its own retry action.
 */
package etg.extranet.reviews.viewmodel

import etg.extranet.uikit.error.NetworkError

sealed class AlertState {
    class Confirmation(val reviewId: Int) : AlertState()
    data object OnModeration : AlertState()
    data object Loading : AlertState()

    data class NetworkErrorWithRetry(
        val isFromBottomSheet: Boolean = false,
        val networkError: NetworkError,
        val retryAction: () -> Unit,
    ) : AlertState()
}
