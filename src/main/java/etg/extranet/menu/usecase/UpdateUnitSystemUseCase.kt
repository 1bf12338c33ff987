/*
 * Saves the chosen unit system through the context's user repository and returns the result of
 * setUnitSystem.
 */
package etg.extranet.menu.usecase

import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.model.UnitSystem

fun FunctionalUseCaseContext.UpdateUnitSystemUseCase(unitSystem: UnitSystem) =
    component<UserRepository>().setUnitSystem(unitSystem)
