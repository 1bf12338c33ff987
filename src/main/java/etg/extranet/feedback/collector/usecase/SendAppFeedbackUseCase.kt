/*
 * Forwards app feedback to the repository unchanged. Contact info and message may each be null,
 * and nothing is validated here.
 */
package etg.extranet.feedback.collector.usecase

import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository

class SendAppFeedbackUseCase(
    private val repository: FeedbackCollectorRepository,
) {

    suspend operator fun invoke(
        contactInfo: String?,
        message: String?,
    ) {
        repository.sendAppFeedback(contactInfo, message)
    }
}
