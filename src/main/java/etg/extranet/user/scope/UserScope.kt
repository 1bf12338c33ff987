/*
 * Declares the storage scope named "user" with three properties, each stored under its own key: a
 * StoredUser model, a UnitSystem value and a list of Hotel entries.
 */
package etg.extranet.user.scope

import etg.extranet.network.auth.model.Hotel
import etg.extranet.user.scope.model.StoredUser
import etg.extranet.user.scope.model.UnitSystem
import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope

class UserScope(scopeContext: ScopeContext) : StorageScope(
    "user",
    scopeContext
) {

    val user = modelProperty("user_info", wrap(StoredUser.serializer()))
    val unitSystem = enumProperty("unit_system", UnitSystem.values())
    /**
     * Unlike user, which holds one model, this key holds a list, with each Hotel written by its
     * own serializer.
     */
    val hotels = listProperty("user_hotels", wrap(Hotel.serializer()))
}
