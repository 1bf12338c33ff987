/*
 * Builds a GetLevelCustomizationUsecase by resolving a GuruRepositoryHolder and a
 * GuruChipBenefitMapper from the given scope and passing them to its constructor in that order;
 * the ParametersHolder is never read.
 */
package etg.extranet.guru.di

import etg.extranet.guru.mappers.GuruChipBenefitMapper
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.GetLevelCustomizationUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetLevelCustomizationUsecaseFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val repository = p1.get<GuruRepositoryHolder>()
        val mapper = p1.get<GuruChipBenefitMapper>()
        return GetLevelCustomizationUsecase(repository, mapper)
    }
}
