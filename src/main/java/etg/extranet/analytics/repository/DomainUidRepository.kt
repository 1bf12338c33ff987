/*
 * Returns a UUID kept in the analytics storage scope, creating and saving a random one on the
 * first request.
 */
package etg.extranet.analytics.repository

import etg.extranet.analytics.repository.scope.AnalyticsScope
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.velbetor.storage.Storage

class DomainUidRepository(private val storage: Storage) {

    private val mutex = Mutex()

    /**
     * The mutex makes the read-then-write atomic for this instance, so concurrent first calls
     * cannot each store a different UUID.
     */
    suspend fun obtainDomainUid(): UUID = mutex.withLock {
        storage.onScopeAsync(AnalyticsScope::class) {
            domainUid.read() ?: UUID.randomUUID().also { domainUid.write(it) }
        }
    }
}
