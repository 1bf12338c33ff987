package ru.velbetor.storage

import android.content.Context
import android.content.SharedPreferences
import ru.velbetor.storage.encryption.EncryptedSharedPreferences
import ru.velbetor.storage.exception.ScopeAlreadyExistsException
import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope
import kotlin.reflect.KClass

/**
 * Билдер для хранилища</br>
 * <p>
 * Взавимодействие с хранилищем происходит через скоупы</br>
 * Каждый скоуп описывает данные для определенного круга потребителей</br>
 * </br>
 * Скоуп создается через фабрику</br>
 * <p>
 * { registerScope { SessionScope(this) } } // весь принцип в экземпляре [ScopeContext], его нельзя
 * использовать вне скоупа если нужно зависит от значения внутри скоупа то используйте замыкание
 * </br>
 * **/

class StorageBuilder(applicationContext: Context, storageFileName: String) : StorageContext {

    companion object {
        private const val ENCRYPTED_STORAGE_FILE_POSTFIX = "_encrypted"
    }

    private var scopes: MutableMap<KClass<out StorageScope>, StorageScope> = mutableMapOf()
    private val scopeNames = mutableSetOf<String>()
    private val scopeContext = StorageScopeContext()

    /**
     * Opened only when a scope first asks for it; the file name is the trimmed name plus the
     * postfix, so "app" gives "app_encrypted".
     */
    private val encryptedSharedPreferences: EncryptedSharedPreferences by lazy {
        EncryptedSharedPreferences(
            applicationContext = applicationContext,
            fileName = storageFileName.trim() + ENCRYPTED_STORAGE_FILE_POSTFIX
        )
    }

    private val sharedPreferences: SharedPreferences by lazy {
        // Mode 0 is Context.MODE_PRIVATE; this plain file is kept apart from the encrypted one.
        applicationContext.getSharedPreferences(storageFileName, 0)
    }

    /**
     * Регистрация скоупа в билдере, без явного вызова скоуп не будет зарегистрирован
     * */
    override fun registerScope(scopeFactory: ScopeContext.() -> StorageScope) {
        // All scopes get the same context, so they share both preference files.
        scopeFactory(scopeContext).also { scope ->
            scopes[scope::class] = scope
            saveScopeName(scope)
        }
    }

    /**
     * Предоставляет хранилище [Storage]</br>
     * </br>
     * Обращение к этому методу сообщает о завершении регистрации всех скоупов хранилища</br>
     *
     * Вызывать можно сколько угодно раз т.к. после вызова происходит очистка регистраций
     * */
    fun build(): Storage {
        // The current map goes to Storage and a fresh one starts, so later registrations never
        // reach it; scopeNames is not cleared, so names stay taken.
        return Storage(scopes = scopes).also { scopes = mutableMapOf() }
    }

    private fun saveScopeName(scope: StorageScope) {
        synchronized(scopeNames) {
            scopeNames.add(scope.name)
        }
    }

    private fun hasRegisteredScopeName(name: String): Boolean {
        return synchronized(scopeNames) {
            scopeNames.contains(name)
        }
    }

    /**
     * Контекст скоупов, который создается в [StorageBuilder] и хранит INNER-ссылку на
     * [StorageBuilder]
     *
     * */
    private inner class StorageScopeContext : ScopeContext() {

        override val encryptedSharedPreferences: EncryptedSharedPreferences get() {
            return this@StorageBuilder.encryptedSharedPreferences
        }

        override val sharedPreferences: SharedPreferences get() {
            return this@StorageBuilder.sharedPreferences
        }

        /**
         * Names are saved only after a factory returns, so this sees only scopes registered
         * before.
         */
        override fun verifyScopeNameIsFree(name: String) {
            if (this@StorageBuilder.hasRegisteredScopeName(name)) {
                throw ScopeAlreadyExistsException(name)
            }
        }
    }
}
