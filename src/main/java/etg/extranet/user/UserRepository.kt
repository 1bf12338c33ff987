/*
 * Persists the unit-system preference and the signed-in user in a Storage scoped to UserScope,
 * offering plain reads and writes, suspend variants for the user record, and Flows that emit on
 * change. Unit-system reads fall back to METRIC when nothing is stored.
 */
package etg.extranet.user

import etg.extranet.network.auth.model.User
import etg.extranet.user.scope.UserScope
import etg.extranet.user.scope.model.StoredUser
import etg.extranet.user.scope.model.UnitSystem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.velbetor.storage.Storage
import ru.velbetor.storage.property.Value
import ru.velbetor.storage.property.get

class UserRepository(private val storage: Storage) {
    fun getUnitSystem() = storage.onScope<UserScope, UnitSystem?> { unitSystem.read() }
        ?: UnitSystem.METRIC

    fun setUnitSystem(value: UnitSystem) = storage.onScope<UserScope, Unit> { unitSystem.write(value) }

    fun observeUnitSystem(): Flow<UnitSystem> = storage.onScope<UserScope, Flow<UnitSystem>> {
        // Any emission that is not Value.Written, such as a value never set, maps to METRIC, so
        // collectors never receive null.
        unitSystem.observe().map { if (it is Value.Written) it.get() else UnitSystem.METRIC }
    }

    fun getUserUnitSystem(): UnitSystem =
        storage.onScope<UserScope, UnitSystem> { unitSystem.read() ?: UnitSystem.METRIC }

    /**
     * A null user is written as null through write, whereas clearUser calls clear().
     */
    suspend fun storeUser(user: User?) = storage.onScopeAsync<UserScope, Unit> {
        this.user.write(user?.toStored())
    }

    suspend fun getUser(): StoredUser? {
        return storage.onScopeAsync<UserScope, StoredUser?> { user.read() }
    }

    fun observeUser() = storage.onScope<UserScope, Flow<StoredUser?>> {
        // Any emission that is not Value.Written becomes null.
        user.observe().map { if (it is Value.Written) it.get() else null }
    }

    suspend fun clearUser() = storage.onScopeAsync<UserScope, Unit> { user.clear() }

    /**
     * Copies the fields of the network User one-to-one into the stored model.
     */
    private fun User.toStored(): StoredUser =
        StoredUser(
            additionalPhones = additionalPhones,
            email = email,
            firstName = firstName,
            id = id,
            lastName = lastName,
            permissions = permissions,
            phone = phone,
            role = role,
            status = status,
            intercomUserHash = intercomUserHash,
            domainSign = domainSign
        )
}
