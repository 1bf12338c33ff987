@file:JvmName("MobstranetUseCaseKt")

package etg.extranet.core.usecase

import etg.extranet.network.MobstranetService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper to [#UseCase] that calls [MobstranetService].
 *
 * Since network calls are long-running, we should operate it on `Dispatchers.IO` background thread,
 * that's what this helper method used for. It also takes `Service` (network or IO service)
 * from `Service Locator` for you. So [MobstranetUseCase] is just shortcut for writing
 * [UseCase]-compatible network calls.
 *
 * @param actualUseCase actual logic of use-case.
 * */
suspend fun <R> FunctionalUseCaseContext.MobstranetUseCase(
  actualUseCase: suspend (mobstranetService: MobstranetService) -> R
): R = withContext(Dispatchers.IO) {
  // The service is resolved inside the IO dispatcher, so a first-time lookup also runs off the
  // caller's thread.
  actualUseCase(component())
}
