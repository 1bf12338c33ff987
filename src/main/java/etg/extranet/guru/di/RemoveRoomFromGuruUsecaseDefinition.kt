/*
 * Creates RemoveRoomFromGuruUsecase around the scope's GuruRepositoryHolder. It mirrors
 * AddRoomsToGuruUsecaseDefinition, which wires its usecase from the same single holder lookup.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.RemoveRoomFromGuruUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RemoveRoomFromGuruUsecaseDefinition : Function2<Scope, ParametersHolder, RemoveRoomFromGuruUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoveRoomFromGuruUsecase {
        return RemoveRoomFromGuruUsecase(scope.get<GuruRepositoryHolder>())
    }
}
