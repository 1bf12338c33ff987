/*
 * Drives the hotel-connection landing screen: it reports the screen opening to analytics and
 * exposes the hotel name, loading state and error state. connectHotel loads the settings in the
 * background. On success it fires navigateToQuickSetup; on failure it sets an ErrorHandler whose
 * retry runs the same load again.
 */
package etg.extranet.guru.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import etg.extranet.core.extensions.openBrowserUrl
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.guru.analytics.GuruAnalytics
import etg.extranet.guru.module.GuruCustomization
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.uikit.component.ErrorHandler
import etg.extranet.uikit.error.NetworkError
import etg.extranet.user.scope.model.UserAppBrand

import io.ktor.client.plugins.ResponseException

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class GuruLandingViewModel(
    private val guruRepository: GuruRepositoryHolder,
    private val guruCustomization: GuruCustomization,
    private val analytics: GuruAnalytics,

    val userAppBrand: UserAppBrand
) : ExtranetViewModel() {

    init {
        analytics.onLandingScreenOpened()
    }

    /**
     * Read once from the flow's current value. hotelNameState uses it during construction, so
     * later hotel info updates are not reflected.
     */
    private val hotelName by lazy {
        guruRepository.getGuruRepo().hotelInfoFlow.value.hotelName
    }

    val hotelNameState = property(hotelName)

    val navigateToQuickSetup = signal<Unit>()

    val error = property<ErrorHandler?>(null)
    val isLoading = property(false)

    fun openUrlInBrowser(context: Context) {
        context.openBrowserUrl(guruCustomization.agreementUri)
    }

    fun connectHotel() {
        // Runs on the IO dispatcher, so the property flows are written from a background thread.
        viewModelScope.launch(Dispatchers.IO) {
            // Any thrown exception becomes a failed result that is handled below.
            val result = runCatching {
                isLoading.flow.value = true
                guruRepository.getGuruRepo().loadGuruSettings()
            }

            if (result.isSuccess) {
                analytics.onLandingButtonScreenOpened()

                navigateToQuickSetup.trigger()
            }

            // Picks the error type: a response exception goes through getDefaultHttpError, an
            // IOException shows as no connection, and anything else shows its message or an empty
            // string. A null exception means success, so no error is shown.
            when (val exception = result.exceptionOrNull()) {
                is ResponseException -> error.flow.value = ErrorHandler(
                    networkError = getDefaultHttpError(exception),
                    onRetry = { retryConnectHotel() },
                    onDismiss = { error.flow.value = null }
                )

                is IOException -> error.flow.value = ErrorHandler(
                    networkError = NetworkError.NoConnection,
                    onRetry = { retryConnectHotel() },
                    onDismiss = { error.flow.value = null }
                )

                null -> {
                }

                else -> error.flow.value = ErrorHandler(
                    networkError = NetworkError.OtherError(exception.message.orEmpty()),
                    onRetry = { retryConnectHotel() },
                    onDismiss = { error.flow.value = null }
                )
            }

            // Only a failure turns loading off and logs the exception.
            result.exceptionOrNull()?.let { exception ->
                isLoading.flow.value = false
                Timber.e(exception)
            }
        }
    }

    /**
     * Clears the error first so the dialog is gone while the new attempt loads.
     */
    private fun retryConnectHotel() {
        error.flow.value = null
        connectHotel()
    }
}
