/*
 * Gives PagingSource subclasses the functional use-case context by delegation, so their load code
 * can run MobstranetService calls through MobstranetUseCase.
 */
package etg.extranet.core.compose

import androidx.paging.PagingSource
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.MobstranetUseCase
import etg.extranet.network.MobstranetService

abstract class ExtranetPagingSource<Key : Any, Value : Any>(
    functionalUseCaseContext: FunctionalUseCaseContext
) : PagingSource<Key, Value>(), FunctionalUseCaseContext by functionalUseCaseContext {
    /**
     * Runs the loader with MobstranetService as receiver and returns its result.
     */
    protected suspend fun <R> useMobstranet(loader: suspend MobstranetService.() -> R): R =
        MobstranetUseCase(loader)
}
