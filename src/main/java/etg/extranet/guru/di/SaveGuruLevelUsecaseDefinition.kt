/*
 * Koin definition that constructs SaveGuruLevelUsecase with the GuruRepositoryHolder from the
 * resolving scope. Invoke reads no parameters and creates a new usecase on each call.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.SaveGuruLevelUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SaveGuruLevelUsecaseDefinition : Function2<Scope, ParametersHolder, SaveGuruLevelUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveGuruLevelUsecase {
        return SaveGuruLevelUsecase(
            scope.get<GuruRepositoryHolder>()
        )
    }
}
