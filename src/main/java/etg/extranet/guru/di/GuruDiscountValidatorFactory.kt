/*
 * Returns a new GuruDiscountValidator without touching the scope or the parameters.
 * ChangedGuruLevelsDiscountUsecaseFactory resolves this type as its first constructor argument.
 */
package etg.extranet.guru.di

import etg.extranet.guru.utils.GuruDiscountValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruDiscountValidatorFactory : Function2<Scope, ParametersHolder, GuruDiscountValidator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuruDiscountValidator {
        return GuruDiscountValidator()
    }
}
