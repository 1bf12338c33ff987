/*
 * Emits whether the menu feedback entry should show. The live setting must be on, the shown flag
 * false and no feedback left. Unlike the popup check, there is no cooldown or user condition.
 */
package etg.extranet.feedback.collector.usecase

import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class IsMenuCollectorAvailableUsecase(
    private val getObserveSettingUseCase: ObserveSettingUseCase,
    private val repository: FeedbackCollectorRepository
) {


    suspend operator fun invoke(): Flow<Boolean> {
        val isEnabled = getObserveSettingUseCase(LiveSettings.isFeedbackCollectorEnabled)

        return combine(
            isEnabled,
            repository.observeIsFeedbackCollectorShown(),
            repository.observeUserLeftFeedback()
        ) {
                // Nothing is emitted until each of the three flows has emitted at least once.
                isEnabled, alreadyShown, userLeftFeedback->

            isEnabled && !alreadyShown && !userLeftFeedback
        }
    }

}
