/*
 * Starts the collector cooldown only on first use. If the stored last-shown time is still 0, it
 * writes the current time, so the availability check then waits a full cooldown.
 */
package etg.extranet.feedback.collector.usecase

import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository

import java.time.LocalDateTime
import java.time.ZoneOffset

import kotlinx.coroutines.flow.firstOrNull

class InitFeedbackCollectorCooldownUseCase(
    private val repository: FeedbackCollectorRepository,
) {
    suspend operator fun invoke() {
        // If the flow emits nothing, the result is null, which counts as already set and skips the
        // write.
        val lastShown = repository.observeFeedbackCollectorLastTimeShown().firstOrNull()
        // Only start the cooldown when nothing has been stored yet (stored value 0)
        if(lastShown != 0L) return
        val now = LocalDateTime.now()
        val epoch = now.toEpochSecond(ZoneOffset.UTC)
        repository.setFeedbackCollectorLastTimeShown(epoch)
    }
}
