/*
 * Assembles a GuruCustomizationLevelViewModel from four level use cases and GuruAnalytics, each
 * resolved by type from the Koin scope, and returns it typed as ViewModel.
 */
package etg.extranet.guru.di

import androidx.lifecycle.ViewModel
import etg.extranet.guru.analytics.GuruAnalytics
import etg.extranet.guru.usecase.ChangedGuruLevelsDiscountUsecase
import etg.extranet.guru.usecase.GetLevelCustomizationUsecase
import etg.extranet.guru.usecase.RemoveLevelFromGuruUsecase
import etg.extranet.guru.usecase.SaveGuruLevelUsecase
import etg.extranet.guru.viewmodel.GuruCustomizationLevelViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruCustomizationLevelViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Arguments are evaluated left to right in the constructor's positional order, so dependencies
     * resolve in that sequence, and if any type has no definition, construction stops before the
     * view model exists.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = GuruCustomizationLevelViewModel(
        p1.get<GetLevelCustomizationUsecase>(),
        p1.get<SaveGuruLevelUsecase>(),
        p1.get<ChangedGuruLevelsDiscountUsecase>(),
        p1.get<RemoveLevelFromGuruUsecase>(),
        p1.get<GuruAnalytics>()
    )
}
