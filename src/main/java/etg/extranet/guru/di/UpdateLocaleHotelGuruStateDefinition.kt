/*
 * Koin definition that produces UpdateLocaleHotelGuruState from the scope's HotelsRepository.
 * UpdateGuruRemoteDefinition resolves this type as the second constructor argument of
 * UpdateGuruRemote.
 */
package etg.extranet.guru.di

import etg.extranet.guru.usecase.UpdateLocaleHotelGuruState
import etg.extranet.user.HotelsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpdateLocaleHotelGuruStateDefinition : Function2<Scope, ParametersHolder, UpdateLocaleHotelGuruState> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateLocaleHotelGuruState {
        return UpdateLocaleHotelGuruState(
            scope.get<HotelsRepository>()
        )
    }
}
