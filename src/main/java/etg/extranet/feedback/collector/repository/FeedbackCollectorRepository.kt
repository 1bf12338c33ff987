/*
 * Keeps the feedback collector's three persisted values (the shown flag, the last-shown time and
 * the left-feedback flag) in FeedbackCollectorStorageScope and forwards app feedback to the
 * network service. Each observe method maps the stored property's flow, turning any state other
 * than Value.Written into a default. Each write method stores one value asynchronously through
 * onScopeAsync.
 */
package etg.extranet.feedback.collector.repository

import etg.extranet.network.MobstranetService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.velbetor.storage.Storage
import ru.velbetor.storage.property.Value
import ru.velbetor.storage.property.get

class FeedbackCollectorRepository(
    private val storage: Storage,
    private val mobstranet: MobstranetService,
) {

    /**
     * Both nullable arguments pass through unchanged, with no validation here.
     */
    suspend fun sendAppFeedback(contactInfo: String?, message: String?) {
        mobstranet.appFeedback.sendFeedback(contactInfo, message)
    }

    fun observeIsFeedbackCollectorShown(): Flow<Boolean> = storage.onScope<FeedbackCollectorStorageScope, Flow<Boolean>> {
        isFeedbackCollectorShown.observe().map {
            // Any non-Written state maps to false, so a flag that was never stored reads as not
            // shown.
            when (it) {
                is Value.Written -> it.get()
                else -> false
            }
        }
    }

    /**
     * Only true is ever written, and nothing in this class resets the flag.
     */
    suspend fun markMenuFeedbackCollectorShown() {
        storage.onScopeAsync<FeedbackCollectorStorageScope> {
            isFeedbackCollectorShown.write(true)
        }
    }

    fun observeFeedbackCollectorLastTimeShown(): Flow<Long> = storage.onScope<FeedbackCollectorStorageScope, Flow<Long>> {
        feedbackCollectorLastTimeShown.observe().map {
            // An unset timestamp reads as DEFAULT_TIME (0) rather than being absent.
            when (it) {
                is Value.Written -> it.get()
                else -> DEFAULT_TIME
            }
        }
    }

    /**
     * The time is stored as given, with no unit conversion or range check.
     */
    suspend fun setFeedbackCollectorLastTimeShown(time: Long) {
        storage.onScopeAsync<FeedbackCollectorStorageScope> {
            feedbackCollectorLastTimeShown.write(time)
        }
    }

    fun observeUserLeftFeedback(): Flow<Boolean> = storage.onScope<FeedbackCollectorStorageScope, Flow<Boolean>> {
        userLeftFeedback.observe().map {
            when (it) {
                is Value.Written -> it.get()
                else -> false
            }
        }
    }

    suspend fun markUserLeftFeedback() {
        storage.onScopeAsync<FeedbackCollectorStorageScope> {
            userLeftFeedback.write(true)
        }
    }

    companion object {
        const val DEFAULT_TIME = 0L
    }
}
