/*
 * Builds GuruRepositoryHolder from the scope's MobstranetService. Ten of the usecase definitions
 * in this package resolve this holder as their repository dependency.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.network.MobstranetService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruRepositoryHolderDefinition : Function2<Scope, ParametersHolder, GuruRepositoryHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuruRepositoryHolder {
        return GuruRepositoryHolder(
            scope.get<MobstranetService>(),
        )
    }
}
