/*
 * Records in the repository that the user has left feedback, delegating directly without extra
 * logic.
 */
package etg.extranet.feedback.collector.usecase

import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository

class UserLeftFeedbackUseCase(
    private val repository: FeedbackCollectorRepository,
) {

    suspend operator fun invoke() {
        repository.markUserLeftFeedback()
    }
}
