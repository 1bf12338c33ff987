/*
 * Copies each value of the filter-presets live setting into isFilterPresetsEnabled while
 * collection runs.
 */
package etg.extranet.booking.list.viewmodel

import etg.extranet.config.livesettings.LiveSettings

internal suspend fun BookingListViewModel.observeFilterPresetsEnabled() =
    getObserveSettingUseCase(LiveSettings.isFilterPresetsEnabled())
        .collect { isFilterPresetsEnabled.flow.value = it }
