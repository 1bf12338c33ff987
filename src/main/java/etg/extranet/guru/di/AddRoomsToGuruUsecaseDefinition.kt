/*
 * Builds an AddRoomsToGuruUsecase for Koin from the GuruRepositoryHolder in the calling scope. The
 * parameters argument is ignored, so callers need pass none.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.AddRoomsToGuruUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddRoomsToGuruUsecaseDefinition : Function2<Scope, ParametersHolder, AddRoomsToGuruUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddRoomsToGuruUsecase {
        return AddRoomsToGuruUsecase(scope.get<GuruRepositoryHolder>())
    }
}
