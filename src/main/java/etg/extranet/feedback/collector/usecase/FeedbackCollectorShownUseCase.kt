/*
 * Records when the feedback collector was shown by storing the current local wall-clock time as
 * epoch seconds, converted as if it were UTC.
 */
package etg.extranet.feedback.collector.usecase

import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository

import java.time.LocalDateTime
import java.time.ZoneOffset

class FeedbackCollectorShownUseCase(
    private val repository: FeedbackCollectorRepository
) {

    suspend operator fun invoke() {
        val now = LocalDateTime.now()
        val epoch = now.toEpochSecond(ZoneOffset.UTC)
        repository.setFeedbackCollectorLastTimeShown(epoch)
    }
}
