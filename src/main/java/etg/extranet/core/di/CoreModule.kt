/*
 * Registers one shared ParametersRepository, and builds a new ExtractParametersUseCase on each
 * request from the current SavedStateHandle and that repository.
 */
package etg.extranet.core.di

import androidx.lifecycle.SavedStateHandle
import etg.extranet.core.presentation.ParametersRepository
import etg.extranet.core.usecase.ExtractParametersUseCase
import org.koin.dsl.module

val CoreModule = module {
    single { ParametersRepository() }
    factory {
        ExtractParametersUseCase(
            get<SavedStateHandle>(),
            get<ParametersRepository>()
        )
    }
}
