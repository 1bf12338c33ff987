package ru.velbetor.storage

import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope

/**
 * Receiver of the Storage builder lambda; it allows scope registration but not build().
 */
interface StorageContext {
    /**
     * Регистрация скоупа в билдере, без явного вызова скоуп не будет зарегистрирован
     * */
    fun registerScope(scopeFactory: ScopeContext.() -> StorageScope)
}
