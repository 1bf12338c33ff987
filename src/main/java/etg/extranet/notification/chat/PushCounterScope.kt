/*
 * Defines a storage scope named push_counter whose one property, push_counter_map, persists a map
 * of String keys to Long values through kotlinx serialization.
 */
package etg.extranet.notification.chat

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope

class PushCounterScope(scopeContext: ScopeContext) : StorageScope(
    name = "push_counter",
    scopeContext = scopeContext
) {

    private val mapSerializer = MapSerializer(String.serializer(), Long.serializer())
    val pushCounterProperty = modelProperty("push_counter_map", mapSerializer.wrap())

}
