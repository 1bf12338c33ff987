/*
 * Streams the current unit system from the user repository, which is taken from the use case
 * context's components.
 */
package etg.extranet.menu.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.model.UnitSystem
import kotlinx.coroutines.flow.Flow

fun FunctionalUseCaseContext.ObserveCurrentUnitSystemUseCase(): Flow<UnitSystem> =
    component<UserRepository>().observeUnitSystem()
