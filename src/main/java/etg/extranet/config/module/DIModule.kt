/*
 * Registers the config repository and the three config use cases in one Koin module, each as a
 * singleton.
 */
package etg.extranet.config.module

import etg.extranet.config.AppConfigRepository
import etg.extranet.config.usecase.GetConfigUseCase
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.config.usecase.UpdateConfigUseCase
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val ConfigModule: Module = module {
    // singleOf fills constructor parameters from this graph, so each use case is given this single
    // repository instance.
    singleOf(::AppConfigRepository)
    singleOf(::UpdateConfigUseCase)
    singleOf(::GetConfigUseCase)
    singleOf(::ObserveSettingUseCase)
}
