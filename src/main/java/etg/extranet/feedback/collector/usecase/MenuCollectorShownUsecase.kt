/*
 * Marks the menu feedback collector as shown by delegating straight to the repository, with no
 * logic of its own.
 */
package etg.extranet.feedback.collector.usecase

import etg.extranet.feedback.collector.repository.FeedbackCollectorRepository

class MenuCollectorShownUsecase(
    val feedbackCollectorRepository: FeedbackCollectorRepository
) {

    suspend operator fun invoke(){
        feedbackCollectorRepository.markMenuFeedbackCollectorShown()
    }
}
