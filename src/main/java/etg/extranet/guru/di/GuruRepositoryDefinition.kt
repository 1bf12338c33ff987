/*
 * Koin definition that builds GuruRepository directly on the scope's MobstranetService. The
 * trailing comma after the argument is plain Kotlin syntax and does not mark an omitted argument.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepository
import etg.extranet.network.MobstranetService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruRepositoryDefinition : Function2<Scope, ParametersHolder, GuruRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuruRepository {
        return GuruRepository(
            scope.get<MobstranetService>(),
        )
    }
}
