/*
 * Writes each emitted Boolean into the view model's isNewRestrictionScreenEnabled flag, so the
 * latest emission is the value that stays.
 */
package etg.extranet.availability.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class AvailabilityEditViewModelCollector(private val viewModel: AvailabilityEditViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(newSetting: Boolean) {
        viewModel.isNewRestrictionScreenEnabled.flow.value = newSetting
    }
}
