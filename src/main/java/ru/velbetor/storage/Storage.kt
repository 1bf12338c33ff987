package ru.velbetor.storage

import android.content.Context
import ru.velbetor.storage.scope.StorageScope
import kotlin.reflect.KClass

/**
 * Публичный API для хранилищ данных разных типов</br>
 * </br>
 * Для изменение и работы с хранилищем нужно изучить [StorageBuilder], а для работы "под капотом"
 * в основном [Storage] </br>
 */
class Storage internal constructor(
    private val scopes: Map<KClass<out StorageScope>, StorageScope>
) {

    /**
     * Lookup is by the exact runtime class a scope was registered with; a supertype or an
     * unregistered class finds no scope.
     */
    suspend fun <T : StorageScope, R> onScopeAsync(clazz: KClass<T>, action: suspend T.() -> R): R =
        action(scopes[clazz] as T)

    fun <T : StorageScope, R> onScope(clazz: KClass<T>, action: T.() -> R): R =
        action(scopes[clazz] as T)

    /**
     * Overload for Java callers; converts to KClass and uses the same lookup.
     */
    fun <T : StorageScope, R> onScope(clazz: Class<T>, action: T.() -> R): R =
        onScope(clazz.kotlin, action)

    /**
     * Same lookup with the scope class given as a type argument.
     */
    inline fun <reified T : StorageScope, R> onScope(noinline action: T.() -> R): R =
        onScope(T::class, action)

    suspend inline fun <reified T : StorageScope, R> onScopeAsync(noinline action: suspend T.() -> R): R =
        onScopeAsync(T::class, action)

    @JvmName("onScopeAsyncUnit")
    suspend inline fun <reified T : StorageScope> onScopeAsync(noinline action: suspend T.() -> Unit) =
        onScopeAsync<T, Unit>(action)

    companion object {

        /**
         * Необходимо указывать CONTEXT ТОЛЬКО ПРИЛОЖЕНИЯ
         * */
        inline operator fun invoke(
            context: Context,
            storageName: String,
            builder: StorageContext.() -> Unit
        ): Storage {
            // The builder lambda runs before build(), so every scope it registers ends up in the
            // returned Storage.
            return StorageBuilder(context, storageName).also(builder).build()
        }
    }
}
