/*
 * Koin definition that creates GuruChangeLevelsLocaleUsecase with the scope's
 * GuruRepositoryHolder. The ParametersHolder is unread, and every invoke constructs a fresh
 * usecase object.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.GuruChangeLevelsLocaleUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruChangeLevelsLocaleUsecaseDefinition : Function2<Scope, ParametersHolder, GuruChangeLevelsLocaleUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuruChangeLevelsLocaleUsecase {
        return GuruChangeLevelsLocaleUsecase(
            scope.get<GuruRepositoryHolder>()
        )
    }
}
