/*
 * Builds UpdateGuruRemote from the repository holder and an UpdateLocaleHotelGuruState, which
 * UpdateLocaleHotelGuruStateDefinition makes from HotelsRepository. Resolving this type therefore
 * also resolves that chain.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.UpdateGuruRemote
import etg.extranet.guru.usecase.UpdateLocaleHotelGuruState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpdateGuruRemoteDefinition : Function2<Scope, ParametersHolder, UpdateGuruRemote> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateGuruRemote {
        return UpdateGuruRemote(
            scope.get<GuruRepositoryHolder>(),
            scope.get<UpdateLocaleHotelGuruState>()
        )
    }
}
