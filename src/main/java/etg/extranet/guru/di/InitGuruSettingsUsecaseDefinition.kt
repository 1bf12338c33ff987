/*
 * Koin definition for InitGuruSettingsUsecase, built with the GuruRepositoryHolder from the scope.
 * The ParametersHolder argument is accepted to fit Function2 but is never read.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.InitGuruSettingsUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InitGuruSettingsUsecaseDefinition : Function2<Scope, ParametersHolder, InitGuruSettingsUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InitGuruSettingsUsecase {
        return InitGuruSettingsUsecase(
            scope.get<GuruRepositoryHolder>()
        )
    }
}
