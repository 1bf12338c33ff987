/*
 * Builds GetRoomAreaUsecase from the scope's UserRepository. GetGuruSettingsUsecaseDefinition
 * resolves this type as its third constructor argument.
 */
package etg.extranet.guru.di

import etg.extranet.user.UserRepository
import etg.extranet.user.usecase.GetRoomAreaUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetRoomAreaUsecaseDefinition : Function2<Scope, ParametersHolder, GetRoomAreaUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetRoomAreaUsecase {
        return GetRoomAreaUsecase(
            scope.get<UserRepository>()
        )
    }
}
