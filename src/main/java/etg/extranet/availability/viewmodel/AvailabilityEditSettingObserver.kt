/*
 * Suspends while collecting the live setting that turns on the new restriction screen, and writes
 * each emitted value into the model's isNewRestrictionScreenEnabled flag.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.config.livesettings.LiveSettings

internal suspend fun observeNewRestrictionScreenEnabled(model: AvailabilityEditViewModel) {
    val newRestrictionScreenEnabledSetting = LiveSettings.isNewRestrictionScreenEnabled()
    model.getObserveSettingUseCase(newRestrictionScreenEnabledSetting)
            .collect(AvailabilityEditViewModelCollector(model))
}
