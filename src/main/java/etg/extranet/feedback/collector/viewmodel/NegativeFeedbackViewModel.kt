/*
 * Drives a negative-feedback form. It reports that the form was shown when the view model is
 * built, then sends the user's message and optional email through a use case on the IO dispatcher.
 * Loading, success and error are exposed as properties whose flows the UI observes. When a send
 * fails, it sets an ErrorHandler: retry clears the error and repeats the send with the same text
 * and email, while dismiss only clears it.
 */
package etg.extranet.feedback.collector.viewmodel

import androidx.lifecycle.viewModelScope

import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.feedback.collector.analytics.FeedbackCollectorAnalytics
import etg.extranet.feedback.collector.usecase.SendAppFeedbackUseCase
import etg.extranet.feedback.collector.usecase.UserLeftFeedbackUseCase
import etg.extranet.uikit.component.ErrorHandler
import etg.extranet.uikit.error.NetworkError

import io.ktor.client.plugins.ResponseException

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import timber.log.Timber

class NegativeFeedbackViewModel(
    private val sendAppFeedbackUseCase: SendAppFeedbackUseCase,
    private val userLeftFeedbackUseCase: UserLeftFeedbackUseCase,
    private val feedbackCollectorAnalytics: FeedbackCollectorAnalytics
) : ExtranetViewModel() {

    /**
     * Null means no error is shown; each failure replaces the value with a new handler, and both
     * its retry and dismiss reset it to null.
     */
    val error = property<ErrorHandler?>(null)
    val isLoading = property(false)
    val onFeedbackSucceed = property(false)

    /**
     * Runs once per view model instance, so the shown event is recorded once however often the
     * screen recomposes.
     */
    init {
        feedbackCollectorAnalytics.onFeedbackFormShown()
    }

    fun onSendNegativeFeedback(
        feedback: String,
        email: String?
    ) {
        // Set before launching so the UI sees loading at once; the success and failure branches
        // both reset it to false.
        isLoading.flow.value = true
        viewModelScope.launch(Dispatchers.IO) {

            // Any exception thrown by the use case ends up in onFailure rather than escaping the
            // coroutine.
            runCatching {
                sendAppFeedbackUseCase(
                    contactInfo = email,
                    message = feedback,
                )
            }.onSuccess {
                isLoading.flow.value = false
                onFeedbackSucceed.flow.value = true
                feedbackCollectorAnalytics.onFeedbackSend()
            }.onFailure {
                // ResponseException goes through getDefaultHttpError, IOException becomes
                // NoConnection, and anything else becomes OtherError, with an empty description
                // when the throwable has no message.
                when (it) {
                    is ResponseException -> error.flow.value = ErrorHandler(
                        networkError = getDefaultHttpError(it),
                        onRetry = {
                            retrySendNegativeFeedback(
                                feedback = feedback,
                                email = email,
                            )
                        },
                        onDismiss = {
                            error.flow.value = null
                        },
                    )

                    is IOException -> error.flow.value = ErrorHandler(
                        networkError = NetworkError.NoConnection,
                        onRetry = {
                            retrySendNegativeFeedback(
                                feedback = feedback,
                                email = email,
                            )
                        },
                        onDismiss = {
                            error.flow.value = null
                        },
                    )

                    else -> error.flow.value = ErrorHandler(
                        networkError = NetworkError.OtherError(
                            description = it.message.orEmpty()
                        ),
                        onRetry = {
                            retrySendNegativeFeedback(
                                feedback = feedback,
                                email = email,
                            )
                        },
                        onDismiss = {
                            error.flow.value = null
                        },
                    )
                }
                isLoading.flow.value = false
                // Failure passes the throwable to onFeedbackSend, while success calls it with no
                // argument.
                feedbackCollectorAnalytics.onFeedbackSend(it)
                Timber.e(it)
            }
        }
    }

    /**
     * Clears the error before resending so the retry starts with no error showing.
     */
    private fun retrySendNegativeFeedback(
        feedback: String,
        email: String?
    ) {
        error.flow.value = null
        onSendNegativeFeedback(
            feedback = feedback,
            email = email,
        )
    }

    /**
     * Launched and not awaited; its result is not exposed to the UI.
     */
    fun onUserClickedOk() {
        viewModelScope.launch(Dispatchers.IO) {
            userLeftFeedbackUseCase()
        }
    }

}
