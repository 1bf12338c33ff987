/*
 * Groups three persisted values under the feedback_collector scope: whether the collector was
 * shown, when it was last shown as a Long, and whether the user left feedback.
 */
package etg.extranet.feedback.collector.repository

import ru.velbetor.storage.property.StorageProperty
import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope

class FeedbackCollectorStorageScope(
    scopeContext: ScopeContext
) : StorageScope("feedback_collector", scopeContext) {

    val isFeedbackCollectorShown: StorageProperty<Boolean> = booleanProperty("is_feedback_collector_shown")
    val feedbackCollectorLastTimeShown: StorageProperty<Long> = longProperty("feedback_collector_last_time_shown")
    val userLeftFeedback: StorageProperty<Boolean> = booleanProperty("user_left_feedback")
}
