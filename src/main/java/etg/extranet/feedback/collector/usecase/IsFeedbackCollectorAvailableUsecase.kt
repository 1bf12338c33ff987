/*
 * Emits whether the feedback collector may be offered. The result is recomputed whenever the live
 * setting, last-shown time, left-feedback flag or user emits. The time check runs only on those
 * emissions, so the cooldown running out does not by itself produce a new value.
 */
package etg.extranet.feedback.collector.usecase

import etg.extranet.config.livesettings.LiveSettings
import etg.extranet.config.usecase.ObserveSettingUseCase
import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository
import etg.extranet.user.UserRepository

import java.time.LocalDateTime
import java.time.ZoneOffset

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class IsFeedbackCollectorAvailableUsecase(
    private val userRepository: UserRepository,
    private val repository: FeedbackCollectorRepository,
    private val getObserveSettingUseCase: ObserveSettingUseCase
) {

    companion object{
        /**
         * 14 days × 86400 seconds = 1209600.
         */
        internal const val COOLDOWN_DAYS_IN_SECONDS = 1209600L
    }

    suspend operator fun invoke(): Flow<Boolean> {
        val isEnabled = getObserveSettingUseCase(LiveSettings.isFeedbackCollectorEnabled)

        return combine(
            isEnabled,
            repository.observeFeedbackCollectorLastTimeShown(),
            repository.observeUserLeftFeedback(),
            userRepository.observeUser()
        ) {
                // No value is emitted until all four sources have emitted once. A null user always
                // yields false.
                isEnabled, lastTimeShown, userLeftFeedback, user ->

            isEnabled && isMoreThan14Days(lastTimeShown) && !userLeftFeedback && user != null
        }
    }

    private fun isMoreThan14Days(lastTimeShown: Long): Boolean {
        val now =  LocalDateTime.now().toEpochSecond(ZoneOffset.UTC)
        // For example, last shown at 0 and now at 1209601 gives a diff of 1209601 > 1209600, which
        // is true. Exactly 14 days is false.
        val diff = now - lastTimeShown
        return diff > COOLDOWN_DAYS_IN_SECONDS
    }
}
