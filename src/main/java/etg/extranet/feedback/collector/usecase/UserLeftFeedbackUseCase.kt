package etg.extranet.feedback.collector.usecase

import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository

internal class UserLeftFeedbackUseCase(
    private val repository: FeedbackCollectorRepository,
) {

    /**
     * Both availability checks require observeUserLeftFeedback to be false.
     */
    suspend operator fun invoke() {
        repository.markUserLeftFeedback()
    }
}
