package etg.extranet.reviews.viewmodel

import etg.extranet.reviews.models.ReplyRenderModel
import etg.extranet.reviews.models.ReviewRenderModel
import etg.extranet.reviews.models.ReviewsRenderModel
import etg.extranet.uikit.error.NetworkError
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sets the reply on every review with a matching id. If no id matches, the list comes back
 * unchanged.
 */
internal fun ReviewsRenderModel.addReplyLocally(reviewId: Int, freshReply: ReplyRenderModel): ReviewsRenderModel {
    return copy(reviews = reviews.map { review ->
        if (review.id == reviewId) {
            review.copy(reply = freshReply)
        } else {
            review
        }
    })
}

/**
 * Clears the reply on matching reviews; with no match, nothing changes.
 */
internal fun ReviewsRenderModel.deleteReplyLocally(reviewId: Int): ReviewsRenderModel {
    return copy(reviews = reviews.map { review ->
        if (review.id == reviewId) {
            review.copy(reply = null)
        } else {
            review
        }
    })
}

/**
 * Returns the same Result. On failure it calls tracking first, then replaces the alert state with
 * a retry alert.
 */
private fun <R> Result<R>.onReviewNetworkError(
    isFromBottomSheet: Boolean = false,
    alertStateFlow: MutableStateFlow<AlertState?>,
    trackingAction: (Throwable) -> Unit,
    getDefaultHttpError: (ResponseException) -> NetworkError,
    retryAction: () -> Unit,
) = also {
    exceptionOrNull()?.also { th ->
        trackingAction(th)

        // HTTP response errors go through the supplied mapper, and IO errors become NoConnection.
        when (th) {
            is ResponseException -> {
                alertStateFlow.value = AlertState.NetworkErrorWithRetry(
                    isFromBottomSheet = isFromBottomSheet,
                    networkError = getDefaultHttpError(th),
                    retryAction = retryAction
                )
            }

            is IOException -> {
                alertStateFlow.value = AlertState.NetworkErrorWithRetry(
                    isFromBottomSheet = isFromBottomSheet,
                    networkError = NetworkError.NoConnection,
                    retryAction = retryAction
                )
            }

            else -> {
                alertStateFlow.value = AlertState.NetworkErrorWithRetry(
                    isFromBottomSheet = isFromBottomSheet,
                    networkError = NetworkError.OtherError(th.message.orEmpty()),
                    retryAction = retryAction
                )
            }
        }
    }
}
