/*
 * Base ViewModel that delegates use-case execution to a FunctionalUseCaseContext and offers
 * helpers for exposing state. Subclasses create writable state with property, eagerly shared flows
 * with dynamicProperty, cold flows with lazyProperty and event channels with signal. The consumer
 * extensions let subclasses reach the wrapped MutableStateFlow and Channel. Ktor HTTP failures are
 * turned into NetworkError values.
 */
package etg.extranet.core.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.MobstranetUseCase
import etg.extranet.core.usecase.UseCaseContext
import etg.extranet.network.MobstranetService
import etg.extranet.network.extensions.error
import etg.extranet.network.extensions.responseStatusCode
import etg.extranet.uikit.error.NetworkError
import io.ktor.client.plugins.ResponseException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

abstract class ExtranetViewModel(
    private val useCaseContext: FunctionalUseCaseContext = UseCaseContext()
) : ViewModel(), FunctionalUseCaseContext by useCaseContext {

    //region For scoped dependencies usage
    suspend fun <R> useMobstranet(
        loader: suspend MobstranetService.() -> R
    ): R {
        return MobstranetUseCase(loader)
    }
    //endregion

    //region Producer

    protected fun <T> property(initialValue: T): ViewModelProperty<T> {
        return ViewModelProperty(MutableStateFlow(initialValue))
    }

    /**
     * If a server error body can be read, the result is SomethingGoesWrong with the HTTP status
     * and the server's code and message. Otherwise it is OtherError carrying the exception
     * message, or an empty string when there is none.
     */
    suspend fun getDefaultHttpError(exception: ResponseException): NetworkError {
        return exception.error()?.let { error ->
            NetworkError.SomethingGoesWrong(
                responseCode = exception.responseStatusCode,
                serverCode = error.code,
                description = error.message
            )
        } ?: NetworkError.OtherError(exception.message.orEmpty())
    }

    protected fun <T> dynamicProperty(
        initialValue: T,
        fetcher: () -> Flow<T>
    ): StateFlow<T> {
        // Eagerly starts collecting at once and keeps going until viewModelScope is cancelled, so
        // the value stays current with no subscribers.
        return fetcher()
            .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue)
    }

    /**
     * Only calls the fetcher, so the flow stays cold and runs again for each collector.
     */
    protected fun <T> lazyProperty(fetcher: () -> Flow<T>): Flow<T> = fetcher()

    /**
     * A default Channel is a rendezvous channel, so each send suspends until a collector receives
     * it.
     */
    protected fun <T> signal(): ViewModelSignal<T> = ViewModelSignal(Channel())

    protected suspend fun ViewModelSignal<Unit>.trigger() = channel.send(Unit)
    //endregion

    //region Consumer
    protected val <T> ViewModelSignal<T>.channel: Channel<T> get() = channel
    /**
     * Inside these getters the member property wins over the extension, so each returns the
     * wrapped object and does not recurse.
     */
    protected val <T> ViewModelProperty<T>.flow: MutableStateFlow<T> get() = flow
    //endregion
}
