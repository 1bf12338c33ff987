/*
 * Holds the hotel reviews screen's state in three properties (the loaded reviews, the current
 * alert and the open reply dialog) and drives loading, sending and deleting replies. Each network
 * action first closes the reply dialog and shows Loading. On success it clears or replaces the
 * alert and patches the held reviews with the local copy helpers, reloading only when no reviews
 * are held. On failure it tracks the error and shows a retry alert whose action reruns the same
 * call with the same arguments.
 */
package etg.extranet.reviews.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.presentation.ViewModelProperty
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.reviews.analytics.ReviewsAnalytics
import etg.extranet.reviews.mappers.ReviewResponseToRenderModelMapper
import etg.extranet.reviews.models.ReplyRenderModel
import etg.extranet.reviews.models.ReviewRenderModel
import etg.extranet.reviews.models.ReviewsRenderModel
import etg.extranet.uikit.error.NetworkError
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class HotelReviewViewModel(
    extractParametersUseCase: ExtractParametersUseCase,
    private val reviewResponseMapper: ReviewResponseToRenderModelMapper,
    private val hotelReviewsTracking: ReviewsAnalytics
) : ExtranetViewModel() {

    /**
     * Stays null until a load succeeds, and also after a failed load. The success branches of
     * delete and send test this to decide between patching and reloading.
     */
    val reviewState = property<ReviewsRenderModel?>(null)
    val alertState = property<AlertState?>(null)
    val writeReplyState = property<WriteReplyState?>(null)

    /**
     * The hotel id is read lazily with a non-null assertion, and init reads it at once. A missing
     * navigation parameter therefore throws during construction rather than later.
     */
    private val parameters = extractParametersUseCase(HotelNavigationInfo::class)

    private val hotelId: Int by lazy { parameters?.hotelId!! }

    /**
     * Runs after the property initializers above, which loadReviews needs because it writes those
     * properties immediately.
     */
    init {
        hotelReviewsTracking.onReviewsScreenOpened(hotelId)
        loadReviews()
    }

    /**
     * Only records which review awaits confirmation. Nothing is deleted until deleteReply is
     * called.
     */
    fun askToDeleteReply(reviewId: Int) = alertState.setState {
        AlertState.Confirmation(reviewId = reviewId)
    }

    fun clearAlertState() = alertState.setState { null }

    fun onDismissReplyDialog() = writeReplyState.setState { null }

    /**
     * Clears the dialog and shows Loading, then calls the delete. On success it removes that
     * review's reply from the held model; on failure it shows a retry alert.
     */
    fun deleteReply(reviewId: Int) {
        writeReplyState.setState { null }
        alertState.setState { AlertState.Loading }
        viewModelScope.launch {
            runCatching {
                useMobstranet { reviews.deleteReview(hotelId, reviewId) }
            }.onSuccess {
                hotelReviewsTracking.onDeleteReplyPopup(reviewId)
                alertState.setState { null }
                // The alert is cleared before the held model is patched, so the list updates
                // without refetching every review.
                reviewState.value?.let { state ->
                    reviewState.setState {
                        state.deleteReplyLocally(reviewId)
                    }
                } ?: run {
                    // there is no state, maybe error state, normal load the reviews again
                    loadReviews()
                }
            }.onFailure {
                // The retry closure captures the same reviewId, so retrying repeats the full
                // sequence, including the Loading alert.
                val onRetry: () -> Unit = { deleteReply(reviewId) }
                hotelReviewsTracking.onDeleteReplyPopup(it)
                // An HTTP response error becomes the default HTTP error, an IOException becomes
                // NoConnection, and anything else becomes OtherError with its message, or an empty
                // message when none exists.
                when (it) {
                    is ResponseException ->
                        alertState.setState {
                            // Failed delete and send attempts can be closed. A failed initial load
                            // below uses isFromBottomSheet = false.
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = true,
                                networkError = getDefaultHttpError(it),
                                retryAction = onRetry
                            )
                        }
                    is IOException ->
                        alertState.setState {
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = true,
                                networkError = NetworkError.NoConnection,
                                retryAction = onRetry
                            )
                        }
                    else ->
                        alertState.setState {
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = true,
                                networkError = NetworkError.OtherError(it.message.orEmpty()),
                                retryAction = onRetry
                            )
                        }
                }
            }
        }
    }

    /**
     * An unknown id, or reviews not loaded yet, yields an empty text. The tracking flag is true
     * only when an existing reply has non-blank text, so a reply of "  " counts as none.
     */
    fun openReplyDialog(reviewId: Int) {
        val review = reviewState.value?.reviews?.firstOrNull { it.id == reviewId }

        val replyText = review?.reply?.replyText.orEmpty()
        hotelReviewsTracking.onWriteReplyPopup(reviewId, replyText.isNotBlank())
        writeReplyState.setState {
            WriteReplyState(reviewId, replyText)
        }
    }

    /**
     * The reply dialog closes before the request, but replyState is kept in the retry closure, so
     * a failed send can be retried with the same text.
     */
    fun sendReply(replyState: WriteReplyState) {
        writeReplyState.setState { null }
        alertState.setState { AlertState.Loading }
        viewModelScope.launch {
            runCatching {
                useMobstranet {
                    reviews.addReview(hotelId, replyState.reviewId, replyState.reply)
                }
            }.onSuccess {
                hotelReviewsTracking.onSendReplyPopup(replyState.reviewId)
                // A successful send shows the moderation notice instead of clearing the alert,
                // unlike delete.
                alertState.setState { AlertState.OnModeration }
                reviewState.value?.let { state ->
                    reviewState.setState {
                        // The reply built from the text just sent replaces any earlier reply on
                        // that review.
                        state.addReplyLocally(replyState.reviewId, reviewResponseMapper.mapFreshReply(replyState.reply))
                    }
                } ?: run {
                    // there is no state, maybe error state, normal load the reviews again
                    loadReviews()
                }
            }.onFailure {
                val onRetry: () -> Unit = { sendReply(replyState) }
                hotelReviewsTracking.onSendReplyPopup(it)
                when (it) {
                    is ResponseException ->
                        alertState.setState {
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = true,
                                networkError = getDefaultHttpError(it),
                                retryAction = onRetry
                            )
                        }
                    is IOException ->
                        alertState.setState {
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = true,
                                networkError = NetworkError.NoConnection,
                                retryAction = onRetry
                            )
                        }
                    else ->
                        alertState.setState {
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = true,
                                networkError = NetworkError.OtherError(it.message.orEmpty()),
                                retryAction = onRetry
                            )
                        }
                }
            }
        }
    }

    /**
     * Unlike onDismissReplyDialog, this also clears the alert, for example a retry error raised by
     * a reply action.
     */
    fun closeReplyDialog() {
        writeReplyState.setState { null }
        alertState.setState { null }
    }

    /**
     * Also runs at startup and after a send or delete when no reviews are held. Its errors are the
     * ones flagged as not coming from the bottom sheet.
     */
    private fun loadReviews() {
        writeReplyState.setState { null }
        alertState.setState { AlertState.Loading }
        viewModelScope.launch {
            runCatching {
                useMobstranet { reviews.getReviews(hotelId) }
            }.onSuccess {
                alertState.setState { null }
                reviewState.setState {
                    // Hotel name and list flag come from the navigation info and are passed to the
                    // mapper as they are.
                    reviewResponseMapper(it, parameters?.hotelName, parameters?.isSingleInList)
                }
                hotelReviewsTracking.onReviewsScreenDataReceived(it.reviews)
            }.onFailure {
                val onRetry: () -> Unit = { loadReviews() }
                hotelReviewsTracking.onReviewsScreenDataReceived(it)
                when (it) {
                    is ResponseException ->
                        alertState.setState {
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = false,
                                networkError = getDefaultHttpError(it),
                                retryAction = onRetry
                            )
                        }
                    is IOException ->
                        alertState.setState {
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = false,
                                networkError = NetworkError.NoConnection,
                                retryAction = onRetry
                            )
                        }
                    else ->
                        alertState.setState {
                            AlertState.NetworkErrorWithRetry(
                                isFromBottomSheet = false,
                                networkError = NetworkError.OtherError(it.message.orEmpty()),
                                retryAction = onRetry
                            )
                        }
                }
            }
        }
    }
}

/**
 * Returns a new model in which every review whose id matches gets freshReply. With an unknown id,
 * the result holds the same reviews as before.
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
 * Same matching as addReplyLocally, but sets each matching review's reply to null.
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

private fun <R> Result<R>.onReviewNetworkError(
    isFromBottomSheet: Boolean = false,
    alertStateFlow: MutableStateFlow<AlertState?>,
    trackingAction: (Throwable) -> Unit,
    getDefaultHttpError: (ResponseException) -> NetworkError,
    retryAction: () -> Unit,
) = also {
    exceptionOrNull()?.also { th ->
        trackingAction(th)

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

/**
 * Replaces the property's value with the one the block returns.
 */
private inline fun <T> ViewModelProperty<T>.setState(newState: () -> T) {
    // The block gets no current value, so callers that need one read .value first, as deleteReply
    // and sendReply do with reviewState.
    flow.value = newState()
}
