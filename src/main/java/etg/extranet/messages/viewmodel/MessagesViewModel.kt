/*
 * Backs a chat-list screen: it loads bookings that have chats and exposes them with loading state,
 * errors, a hotel count and push counts as observable properties. Construction starts three
 * coroutines: a hotel-count fetch, a collector of repository updates and a collector of language
 * changes. A non-empty update replaces the bookings directly, while an empty update or a language
 * change triggers a full reload through loadMessages. Failures of either network call become a
 * NetworkError chosen by exception type, and the UI clears it with onRemoveError.
 */
package etg.extranet.messages.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.messages.analytics.MessagesAnalytics
import etg.extranet.messages.usecase.ExtractBookingsForChatsUseCase
import etg.extranet.messages.usecase.ExtractUserInfoUseCase
import etg.extranet.network.booking.model.Booking
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.network.messages.repository.BookingsForChatsRepository
import etg.extranet.notification.chat.usecase.ObservePushesCountUseCase
import etg.extranet.uikit.error.NetworkError
import etg.extranet.uikit.error.NetworkError.NoConnection
import etg.extranet.uikit.error.NetworkError.OtherError
import etg.extranet.uikit.error.NetworkError.SomethingGoesWrong
import etg.extranet.user.HotelsRepository
import io.ktor.client.plugins.ResponseException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.velbetor.language.LanguageManager
import ru.velbetor.language.model.Language

class MessagesViewModel internal constructor(
    private val hotelsRepository: HotelsRepository,
    private val bookingsForChatsRepository: BookingsForChatsRepository,
    private val analytics: MessagesAnalytics,
    private val languageManager: LanguageManager,
) : ExtranetViewModel() {

    /**
     * Holds the last seen language, so the collector in init reloads only on a real change and not
     * on a repeated value.
     */
    private var initialLanguage: Language = languageManager.currentLanguage

    val errorMessage = property<NetworkError?>(null)
    val bookings = property(emptyList<Booking>())

    val isLoading = property(false)
    val hotelsCount = property(0)
    /**
     * Eagerly starts collecting at construction, so counts arrive before any UI subscribes; the
     * map stays empty until the first emission.
     */
    val notificationCount: StateFlow<Map<String, Long>> = ObservePushesCountUseCase()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    init {
        getHotelsCount()
        observeUpdateMessages()
        // Reload bookings whenever the app language changes
        viewModelScope.launch(Dispatchers.IO) {
            languageManager.observeCurrentLanguage().collect {
                // For example, switching from language A to B reloads once, and a later B emission
                // does nothing.
                if (initialLanguage != it) {
                    initialLanguage = it
                    loadMessages()
                }
            }
        }
    }

    private fun observeUpdateMessages() {
        viewModelScope.launch {
            // An empty update triggers a network reload instead of showing an empty list.
            bookingsForChatsRepository.bookingsForChatsUpdate.collect { messages ->
                if (messages.isNotEmpty()) {
                    bookings.flow.value = messages
                } else {
                    loadMessages()
                }
            }
        }
    }

    fun loadMessages() {
        // Set before launch so the UI sees loading immediately, not only when the coroutine
        // starts.
        isLoading.flow.value = true
        viewModelScope.launch {
            runCatching { useMobstranet { ExtractBookingsForChatsUseCase() } }
                .onSuccess {
                    isLoading.flow.value = false
                    analytics.onDataReceived()
                    bookings.flow.value = it.bookings
                }
                .onFailure {
                    // Analytics records HTTP and other failures, but not IOException connection
                    // failures.
                    if (it is ResponseException) {
                        analytics.onDataReceived(it)
                        handleHttpError(it)
                    } else if (it is IOException) {
                        handleConnectionError()
                    } else {
                        analytics.onDataReceived(it)
                        handleOtherError(it)
                    }
                }
            // Reached after either outcome, since onFailure never clears the loading flag itself.
            isLoading.flow.value = false
        }
    }

    fun onRemoveError() {
        errorMessage.flow.value = null
    }

    fun onScreenOpened() {
        analytics.onScreenOpened()
    }

    /**
     * Writes to the same errorMessage as loadMessages, so whichever call fails last decides the
     * shown error; it sends no analytics.
     */
    private fun getHotelsCount() {
        viewModelScope.launch {
            runCatching { useMobstranet { ExtractUserInfoUseCase() } }
                .onSuccess { hotelsCount.flow.value = hotelsRepository.hotels.size }
                .onFailure {
                    if (it is ResponseException) {
                        handleHttpError(it)
                    } else if (it is IOException) {
                        handleConnectionError()
                    } else {
                        handleOtherError(it)
                    }
                }
        }
    }

    private fun handleOtherError(throwable: Throwable) {
        // A null exception message becomes an empty string.
        errorMessage.flow.value = OtherError(throwable.message.orEmpty())
    }

    private fun handleConnectionError() {
        errorMessage.flow.value = NoConnection
    }

    /**
     * If the response body yields an error object, its code and message are combined with the HTTP
     * status; otherwise the result falls back to OtherError with the exception message.
     */
    private suspend fun handleHttpError(error: ResponseException) {
        errorMessage.flow.value = error.error()
            ?.let { errorResponse ->
                SomethingGoesWrong(error.responseStatusCode, errorResponse.code, errorResponse.message)
            }
            ?: OtherError(error.message.orEmpty())
    }
}
