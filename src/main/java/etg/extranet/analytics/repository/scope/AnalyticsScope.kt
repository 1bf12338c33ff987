/*
 * Declares the "analytics" storage scope, which holds one persisted UUID under the key
 * "domain_uuid" and encodes it with UUIDSerializer.
 */
package etg.extranet.analytics.repository.scope

import etg.extranet.analytics.repository.scope.serializers.UUIDSerializer
import java.util.UUID
import ru.velbetor.storage.property.StorageAsyncProperty
import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope

class AnalyticsScope(scopeContext: ScopeContext) : StorageScope(SCOPE_NAME, scopeContext) {

    /**
     * DomainUidRepository reads this value and writes a new random UUID only when the read returns
     * null.
     */
    val domainUid: StorageAsyncProperty<UUID> = modelProperty(
        key = "domain_uuid",
        serializer = wrap(UUIDSerializer()),
    )
}

private const val SCOPE_NAME = "analytics"
