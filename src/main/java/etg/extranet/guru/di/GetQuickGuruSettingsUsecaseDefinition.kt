/*
 * Supplies Koin with a GetQuickGuruSettingsUsecase backed by the scope's GuruRepositoryHolder, the
 * same holder type that most usecase definitions in this package request.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.GetQuickGuruSettingsUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetQuickGuruSettingsUsecaseDefinition : Function2<Scope, ParametersHolder, GetQuickGuruSettingsUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetQuickGuruSettingsUsecase {
        return GetQuickGuruSettingsUsecase(
            scope.get<GuruRepositoryHolder>()
        )
    }
}
