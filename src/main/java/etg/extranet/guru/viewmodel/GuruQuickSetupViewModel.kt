/*
 * Runs a quick-setup screen. It loads a render state when created, then lets the user switch
 * between one-tap and manual mode and toggle single levels. A button press runs the matching
 * registration use case on the IO dispatcher, with a loading flag around it. On success it sends a
 * navigation signal. On failure it posts an ErrorHandler whose retry reruns the same path and
 * whose dismiss clears the error. Every action reads and rewrites the shared `state` property.
 */
package etg.extranet.guru.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.guru.analytics.GuruAnalytics
import etg.extranet.guru.models.QuickGuruRenderState
import etg.extranet.guru.usecase.GetQuickGuruSettingsUsecase
import etg.extranet.guru.usecase.GuruChangeLevelsLocaleUsecase
import etg.extranet.guru.usecase.GuruOneTapRegistrationUsecase
import etg.extranet.guru.usecase.OpenTermsUriUsecase
import etg.extranet.uikit.component.ErrorHandler
import etg.extranet.uikit.error.NetworkError
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GuruQuickSetupViewModel(
    private val getQuickGuruSettingsUsecase: GetQuickGuruSettingsUsecase,
    private val guruOneTapRegistration: GuruOneTapRegistrationUsecase,
    private val guruChangeLevelsLocaleUsecase: GuruChangeLevelsLocaleUsecase,
    private val openTermsUriUsecase: OpenTermsUriUsecase,
    private val analytics: GuruAnalytics,
) : ExtranetViewModel() {
    /**
     * Stays null until the initial load succeeds, and the edit methods keep it null while it is
     * null.
     */
    val state = property<QuickGuruRenderState?>(null)
    /**
     * Receives true after either registration path succeeds.
     */
    val navigateToSettingScreen = signal<Boolean>()
    val isLoading = property<Boolean>(false)
    val error = property<ErrorHandler?>(null)

    /**
     * Loading starts as soon as the view model is built, so the screen first sees a null state.
     */
    init {
        initGuestQuickSetup()
    }

    private fun initGuestQuickSetup() {
        viewModelScope.launch(Dispatchers.IO) {
            // A failing use case leaves `state` untouched. Analytics records the screen opening
            // either way, with the error on failure.
            runCatching {
                val renderState = getQuickGuruSettingsUsecase()
                state.flow.value = renderState
            }.onSuccess {
                analytics.onQuickSetupScreenOpened()
            }.onFailure { error -> analytics.onQuickSetupScreenOpened(error) }
        }
    }

    fun changeState(isOneTap: Boolean) {
        // The enabled flag works out to isOneTap || level == 1. With levels 1, 2 and 3, manual
        // mode gives true, false, false and one-tap gives true, true, true.
        state.flow.value = state.value?.guruLevelEnabled?.let { guruLevels ->
            state.value?.copy(
                selectedOneTap = isOneTap,
                // In manual mode only level 1 stays enabled; one-tap enables all levels
                guruLevelEnabled = guruLevels.map { it.copy(enabled = !((isOneTap).not() && it.level != 1)) }
            )
        }
        // Analytics records the mode change even when `state` is null.
        analytics.onQuickSetupModeChanged(isOneTap)
    }

    fun changeLevelEnabled(level: Int, enabled: Boolean) {
        // Only entries whose level equals `level` change. An unknown level leaves the list as it
        // was but still copies the state.
        state.flow.value = state.value?.guruLevelEnabled?.let { guruLevels ->
            state.value?.copy(
                guruLevelEnabled = guruLevels.map { if (it.level == level) it.copy(enabled = enabled) else it }
            )
        }
        // Analytics records the toggle even when `state` is null.
        analytics.onQuickSetupLevelStateChanged(level, enabled)
    }

    fun onButtonClicked() {
        // Clicks are ignored until the initial state has loaded.
        state.value?.let {
            if (it.selectedOneTap) {
                processOneTapRegistration()
            } else {
                processManualRegistration()
            }
        }
    }

    private fun processOneTapRegistration() {
        viewModelScope.launch(Dispatchers.IO) {
            // The loading flag is cleared on both the success and the failure branch.
            isLoading.flow.value = true
            runCatching {
                // Sends the hotel id and the enabled levels, in list order. With levels 1 and 3
                // enabled it sends [1, 3].
                guruOneTapRegistration(
                    state.value!!.hotelId,
                    state.value!!.guruLevelEnabled!!.filter { it.enabled }.map { it.level }
                )
            }.onSuccess {
                isLoading.flow.value = false
                // Loading is turned off before the signal, so the spinner is gone by the time
                // navigation reacts.
                navigateToSettingScreen.channel.send(true)
            }.onFailure { throwable ->
                when (throwable) {
                    is ResponseException -> error.flow.value = ErrorHandler(
                        getDefaultHttpError(throwable),
                        { retryProcessOneTapRegistration() },
                        { error.flow.value = null }
                    )

                    is IOException -> error.flow.value = ErrorHandler(
                        NetworkError.NoConnection,
                        { retryProcessOneTapRegistration() },
                        { error.flow.value = null }
                    )

                    else -> error.flow.value = ErrorHandler(
                        NetworkError.OtherError(throwable.message ?: ""),
                        { retryProcessOneTapRegistration() },
                        { error.flow.value = null }
                    )
                }
                isLoading.flow.value = false
            }
        }
    }

    private fun processManualRegistration() {
        viewModelScope.launch(Dispatchers.IO) {
            isLoading.flow.value = true
            runCatching {
                // The manual path sends only the enabled levels, not the hotel id.
                guruChangeLevelsLocaleUsecase(
                    state.value!!.guruLevelEnabled!!.filter { it.enabled }.map { it.level }
                )
            }.onSuccess {
                isLoading.flow.value = false
                navigateToSettingScreen.channel.send(true)
            }.onFailure { throwable ->
                when (throwable) {
                    is ResponseException -> error.flow.value = ErrorHandler(
                        getDefaultHttpError(throwable),
                        { retryProcessManualRegistration() },
                        { error.flow.value = null }
                    )

                    is IOException -> error.flow.value = ErrorHandler(
                        NetworkError.NoConnection,
                        { retryProcessManualRegistration() },
                        { error.flow.value = null }
                    )

                    else -> error.flow.value = ErrorHandler(
                        NetworkError.OtherError(throwable.message ?: ""),
                        { retryProcessManualRegistration() },
                        { error.flow.value = null }
                    )
                }
                isLoading.flow.value = false
            }
        }
    }

    private fun retryProcessOneTapRegistration() {
        // Clears the error before rerunning so the error UI goes away while the new attempt loads.
        error.flow.value = null
        processOneTapRegistration()
    }

    private fun retryProcessManualRegistration() {
        error.flow.value = null
        processManualRegistration()
    }

    fun onTermsClick(context: Context) {
        // Passes the context straight to the use case, which opens the terms URI.
        openTermsUriUsecase(context)
    }
}
