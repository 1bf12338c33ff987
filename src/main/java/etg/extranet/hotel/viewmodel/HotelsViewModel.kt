/*
 * Loads the hotel list for the selected mode and exposes loading, hotel and error state. The init
 * collector calls loadData for the initial mode and again for each new mode set through
 * updateMode. Each load cancels the previous job, runs the useMobstranet check, then streams
 * hotels for the current mode. A failure of that check is turned into a NetworkError value.
 */
package etg.extranet.hotel.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.hotel.analytics.HotelAnalytics
import etg.extranet.hotel.model.HotelListMode
import etg.extranet.hotel.usecase.GetHotelsFlowUsecase
import etg.extranet.hotel.usecase.HotelUseCase
import etg.extranet.network.auth.model.Hotel
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.uikit.error.NetworkError
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HotelsViewModel(
    private val analytics: HotelAnalytics,
    private val getHotelsUsecase: GetHotelsFlowUsecase,
) : ExtranetViewModel() {

    private val _hotelListMode = MutableStateFlow(HotelListMode.ALL)
    /**
     * Kept so a new load can cancel the one still running.
     */
    private var loadJob: Job? = null

    val isLoading = property(true)
    val hotels = property(emptySet<Hotel>())
    val errorMessage = property(null as NetworkError?)

    init {
        // Reload the list every time the selected mode changes
        viewModelScope.launch {
            // A StateFlow gives its current value to a new collector, so this loads once at start
            // with ALL; setting the same mode again emits nothing.
            _hotelListMode.collect {
                loadData()
            }
        }
    }

    fun updateMode(mode: HotelListMode) {
        _hotelListMode.value = mode
    }

    fun loadData() {
        isLoading.flow.value = true
        loadJob?.cancel()
        loadJob = viewModelScope.launch {

            // Only the useMobstranet call is wrapped, so errors from the hotel flow below are not
            // mapped to errorMessage.
            val result = runCatching {
                useMobstranet {
                    HotelUseCase()
                }
            }

            if(result.isSuccess) {
                isLoading.flow.value = false

                // Each emission replaces the whole set and reports its count to analytics.
                getHotelsUsecase(_hotelListMode.value).collect {
                    hotels.flow.value = it
                    analytics.onHotelScreenOpened(it.count())
                }
                // Reached only if the hotel flow completes.
                analytics.onHotelScreenOpened(hotels.flow.value.count())
            }
            when (val ex = result.exceptionOrNull()) {
            is ResponseException -> handleHttpError(ex)
            is IOException       -> handleConnectionError()
            is CancellationException -> throw ex
            null                 -> Unit
            else                 -> handleOtherError(ex)
            }
            isLoading.flow.value = false
        }
    }

    fun onRemoveError() {
        errorMessage.flow.value = null
    }

    private fun handleOtherError(throwable: Throwable) {
        errorMessage.flow.value = NetworkError.OtherError(throwable.message ?: "")
    }

    private fun handleConnectionError() {
        errorMessage.flow.value = NetworkError.NoConnection
    }

    private suspend fun handleHttpError(e: ResponseException) {
        // Uses the parsed error body when there is one; otherwise falls back to OtherError with
        // the exception message.
        errorMessage.flow.value = e.error()?.run {
            NetworkError.SomethingGoesWrong(
                responseCode = e.responseStatusCode,
                serverCode = code,
                description = message
            )
        } ?: NetworkError.OtherError(e.message ?: "")
    }
}
