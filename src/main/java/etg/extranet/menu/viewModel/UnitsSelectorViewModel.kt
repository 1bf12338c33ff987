/*
 * Exposes the current unit system as a StateFlow that begins collecting eagerly at construction
 * and holds METRIC until the observe use case emits. A selection calls the update use case and
 * then reports it to analytics, and unitSystem changes only when the observed flow emits.
 */
package etg.extranet.menu.viewModel

import androidx.lifecycle.viewModelScope

import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.menu.analytics.MenuAnalytics
import etg.extranet.menu.usecase.ObserveCurrentUnitSystemUseCase
import etg.extranet.menu.usecase.UpdateUnitSystemUseCase
import etg.extranet.user.scope.model.UnitSystem

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class UnitsSelectorViewModel(
    private val analytics: MenuAnalytics
) : ExtranetViewModel() {

    val unitSystem: StateFlow<UnitSystem> = ObserveCurrentUnitSystemUseCase().stateIn(
        scope = viewModelScope,
        initialValue = UnitSystem.METRIC,
        started = SharingStarted.Eagerly
    )

    fun onUnitSystemSelected(unitSystem: UnitSystem) {
        UpdateUnitSystemUseCase(unitSystem)
        analytics.onChangeMeasurementUnits(unitSystem)
    }
}
