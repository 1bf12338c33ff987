/*
 * Storage scope named screen_visit that holds one persisted map from screen key to last visit
 * time, encoded by a kotlinx.serialization map serializer built from string and LocalDateTime
 * serializers.
 */
package etg.extranet.notification.requestpermission

import java.time.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import ru.velbetor.storage.property.StorageAsyncProperty
import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope
import ru.velbetor.storage.serializer.LocalDateTimeSerializer

class ScreenVisitScope(scopeContext: ScopeContext) :
    StorageScope(name = "screen_visit", scopeContext = scopeContext) {

    private val mapSerializer: KSerializer<Map<String, LocalDateTime>> =
        MapSerializer(String.serializer(), LocalDateTimeSerializer())

    /**
     * Read can return null before anything is written, which ScreenVisitRepository treats as no
     * visits.
     */
    val lastVisitTime: StorageAsyncProperty<Map<String, LocalDateTime>> =
        modelProperty("lastVisitTime", mapSerializer.wrap())
}
