/*
 * Returns a new HotelsToGuruUseCase on every call, with no dependencies taken from the scope.
 */
package etg.extranet.guru.di

import etg.extranet.guru.usecase.HotelsToGuruUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HotelsToGuruUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return HotelsToGuruUseCase()
    }
}
