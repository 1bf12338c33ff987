/*
 * Produces a RemoveLevelFromGuruUsecase whose only dependency is the GuruRepositoryHolder resolved
 * from the calling scope; injection parameters are ignored.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.RemoveLevelFromGuruUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RemoveLevelFromGuruUsecaseFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val repository = p1.get<GuruRepositoryHolder>()
        return RemoveLevelFromGuruUsecase(repository)
    }
}
