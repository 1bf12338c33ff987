/*
 * Wires a GuruSettingsViewModel with ten dependencies, each resolved by type from the Koin scope,
 * and returns it typed as ViewModel so no cast is needed.
 */
package etg.extranet.guru.di

import androidx.lifecycle.ViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.guru.analytics.GuruAnalytics
import etg.extranet.guru.usecase.AddRoomsToGuruUsecase
import etg.extranet.guru.usecase.GetGuruSettingsUsecase
import etg.extranet.guru.usecase.GetHotelInfoUsecase
import etg.extranet.guru.usecase.InitGuruSettingsUsecase
import etg.extranet.guru.usecase.OpenAgreementUriUsecase
import etg.extranet.guru.usecase.OpenTermsUriUsecase
import etg.extranet.guru.usecase.RemoveRoomFromGuruUsecase
import etg.extranet.guru.usecase.UpdateGuruRemote
import etg.extranet.guru.viewmodel.GuruSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuruSettingsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Arguments follow the constructor's positional order and are resolved left to right before
     * the view model is created, so a missing definition for any one type prevents construction
     * entirely; p2 is never read, so nothing from the injection call site reaches the view model.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel = GuruSettingsViewModel(
        p1.get<ExtractParametersUseCase>(),
        p1.get<GetHotelInfoUsecase>(),
        p1.get<InitGuruSettingsUsecase>(),
        p1.get<GetGuruSettingsUsecase>(),
        p1.get<UpdateGuruRemote>(),
        p1.get<AddRoomsToGuruUsecase>(),
        p1.get<RemoveRoomFromGuruUsecase>(),
        p1.get<OpenAgreementUriUsecase>(),
        p1.get<OpenTermsUriUsecase>(),
        p1.get<GuruAnalytics>()
    )
}
