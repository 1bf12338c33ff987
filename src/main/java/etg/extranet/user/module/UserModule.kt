/*
 * Builds a Koin module that registers the user repositories and use cases as singletons, so each
 * is shared across every injection site.
 */
package etg.extranet.user.module

import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.network.MobstranetService
import etg.extranet.user.HotelsRepository
import etg.extranet.user.UserRepository
import etg.extranet.user.scope.model.UserAppBrand
import etg.extranet.user.usecase.ObserveIsAccountBrandRightUseCase
import etg.extranet.user.usecase.UpdateUserUseCase
import org.koin.dsl.module

fun UserModule(userAppBrand: UserAppBrand) = module {
    single { UserRepository(get()) }
    single { HotelsRepository() }
    single { UpdateUserUseCase(get<MobstranetService>(), get()) }
    // The brand comes from this function's argument and is captured by the lambda, while the
    // repository and setting use case are resolved from the container.
    single {
        ObserveIsAccountBrandRightUseCase(
            get<UserRepository>(),
            userAppBrand,
            get<ObserveSettingUseCase>()
        )
    }
}
