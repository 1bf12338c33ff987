/*
 * Builds a GuruControllerViewModel from an ExtractParametersUseCase and a GuruRepositoryHolder,
 * both resolved by type from the scope.
 */
package etg.extranet.guru.di

import androidx.lifecycle.ViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.guru.viewmodel.GuruControllerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruControllerViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Typed as returning ViewModel rather than Any, so callers get the view model type without
     * casting; p2 is unused.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = GuruControllerViewModel(
        p1.get<ExtractParametersUseCase>(),
        p1.get<GuruRepositoryHolder>()
    )
}
