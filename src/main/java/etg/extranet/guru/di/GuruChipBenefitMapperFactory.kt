/*
 * Creates a GuruChipBenefitMapper without consulting the scope or the parameters.
 * GetGuruSettingsUsecaseDefinition resolves this type from its scope.
 */
package etg.extranet.guru.di

import etg.extranet.guru.mappers.GuruChipBenefitMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruChipBenefitMapperFactory : Function2<Scope, ParametersHolder, GuruChipBenefitMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuruChipBenefitMapper {
        return GuruChipBenefitMapper()
    }
}
