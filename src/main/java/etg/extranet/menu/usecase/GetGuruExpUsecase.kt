/*
 * Emits whether the guru feature should be offered. The value is true only while the observed
 * setting is on and at least one hotel has a guru state other than NOT_ALLOWED.
 */
package etg.extranet.menu.usecase

import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.network.model.HotelGuruStateEnum
import etg.extranet.user.HotelsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetGuruExpUsecase(
    private val getObserveSettingUseCase: ObserveSettingUseCase,
    private val hotelsRepository: HotelsRepository,
) {
    suspend operator fun invoke(): Flow<Boolean> {
        val isGuruEnabled = LiveSettings.isGuruEnabled()
        // combine emits once both flows have emitted, then again on every change of either; an
        // empty hotel list yields false.
        return getObserveSettingUseCase(isGuruEnabled)
            .combine(hotelsRepository.hotelsFlow) { isEnabled, hotels ->
                isEnabled && hotels.any { it.guruState != HotelGuruStateEnum.NOT_ALLOWED }
            }
    }
}
