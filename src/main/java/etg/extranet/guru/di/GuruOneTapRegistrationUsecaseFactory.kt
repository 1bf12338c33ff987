/*
 * Builds a GuruOneTapRegistrationUsecase from a GuruRepositoryHolder and an
 * UpdateLocaleHotelGuruState, both resolved from scope p1 and passed positionally in that order.
 */
package etg.extranet.guru.di

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.usecase.GuruOneTapRegistrationUsecase
import etg.extranet.guru.usecase.UpdateLocaleHotelGuruState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruOneTapRegistrationUsecaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The result is typed Any, so the concrete use case type is known only to whoever registers
     * this factory.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val repository = p1.get<GuruRepositoryHolder>()
        val updateLocaleHotelGuruState = p1.get<UpdateLocaleHotelGuruState>()
        return GuruOneTapRegistrationUsecase(repository, updateLocaleHotelGuruState)
    }
}
