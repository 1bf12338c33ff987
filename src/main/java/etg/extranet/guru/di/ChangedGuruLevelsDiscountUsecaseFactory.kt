/*
 * Koin definition that builds ChangedGuruLevelsDiscountUsecase from two scope lookups: the
 * validator made by GuruDiscountValidatorFactory and the GuruRepositoryHolder.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.ChangedGuruLevelsDiscountUsecase
import etg.extranet.guru.utils.GuruDiscountValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChangedGuruLevelsDiscountUsecaseFactory : Function2<Scope, ParametersHolder, ChangedGuruLevelsDiscountUsecase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChangedGuruLevelsDiscountUsecase {
        // Arguments are positional, so the validator must come first and the holder second to
        // match the constructor.
        return ChangedGuruLevelsDiscountUsecase(
            scope.get<GuruDiscountValidator>(),
            scope.get<GuruRepositoryHolder>()
        )
    }

}
