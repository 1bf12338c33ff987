/*
 * Koin definition for GetGuruSettingsUsecase that wires the repository holder, the mapper from
 * GuruChipBenefitMapperFactory and the usecase from GetRoomAreaUsecaseDefinition.
 */
package etg.extranet.guru.di

import etg.extranet.guru.mappers.GuruChipBenefitMapper
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.GetGuruSettingsUsecase
import etg.extranet.user.usecase.GetRoomAreaUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetGuruSettingsUsecaseDefinition : Function2<Scope, ParametersHolder, GetGuruSettingsUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetGuruSettingsUsecase {
        // Each get runs when invoke runs, so a missing registration for any of these types fails
        // this lookup.
        return GetGuruSettingsUsecase(
            scope.get<GuruRepositoryHolder>(),
            scope.get<GuruChipBenefitMapper>(),
            scope.get<GetRoomAreaUsecase>()
        )
    }
}
