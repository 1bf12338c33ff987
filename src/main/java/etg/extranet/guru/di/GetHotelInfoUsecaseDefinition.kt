/*
 * Koin definition that builds GetHotelInfoUsecase around the GuruRepositoryHolder found in the
 * resolving scope. The ParametersHolder passed in is never read.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.GetHotelInfoUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetHotelInfoUsecaseDefinition : Function2<Scope, ParametersHolder, GetHotelInfoUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetHotelInfoUsecase {
        return GetHotelInfoUsecase(
            scope.get<GuruRepositoryHolder>()
        )
    }
}
