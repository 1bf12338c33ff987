/*
 * Base for a named group of stored values: subclasses call its protected factories to declare
 * typed properties, and each property uses the context's plain or encrypted preferences under a
 * key prefixed with the scope name. Plain primitives and enums are synchronous; encrypted values
 * and serialized models are asynchronous. Model and list properties store their serialized text
 * through a string property in the matching store.
 */
package ru.velbetor.storage.scope

import kotlinx.serialization.KSerializer

import ru.velbetor.storage.property.StorageAsyncProperty
import ru.velbetor.storage.property.StorageProperty
import ru.velbetor.storage.property.preferences.BooleanSharedPreferencesProperty
import ru.velbetor.storage.property.preferences.EnumSharedPreferencesProperty
import ru.velbetor.storage.property.preferences.LongSharedPreferencesProperty
import ru.velbetor.storage.property.preferences.ModelSharedPreferencesProperty
import ru.velbetor.storage.property.preferences.StringSharedPreferencesProperty
import ru.velbetor.storage.property.preferences.encrypted.BooleanEncryptedSharedPreferencesProperty
import ru.velbetor.storage.property.preferences.encrypted.EnumEncryptedSharedPreferencesProperty
import ru.velbetor.storage.property.preferences.encrypted.LongEncryptedSharedPreferencesProperty
import ru.velbetor.storage.property.preferences.encrypted.StringEncryptedSharedPreferencesProperty
import ru.velbetor.storage.property.serialization.KotlinxPropertySerializer
import ru.velbetor.storage.property.serialization.ListPropertySerializer
import ru.velbetor.storage.property.serialization.PropertySerializer
import ru.velbetor.storage.utils.toAsync

abstract class StorageScope(
    name: String,
    private val scopeContext: ScopeContext,
) {

    val name: String

    /**
     * This runs in the base constructor, so the name is set and checked before subclass
     * initializers can call any factory.
     */
    init {
        this.name = name
        scopeContext.verifyScopeNameIsFree(name)
    }

    protected fun longProperty(key: String): StorageProperty<Long> =
        LongSharedPreferencesProperty(
            sharedPreferences = scopeContext.sharedPreferences,
            key = withScope(key)
        )

    protected fun booleanProperty(key: String): StorageProperty<Boolean> =
        BooleanSharedPreferencesProperty(
            sharedPreferences = scopeContext.sharedPreferences,
            key = withScope(key)
        )

    protected fun stringProperty(key: String): StorageProperty<String> =
        StringSharedPreferencesProperty(
            sharedPreferences = scopeContext.sharedPreferences,
            key = withScope(key)
        )

    protected fun <T : Enum<T>> enumProperty(
        key: String,
        values: Array<T>
    ): StorageProperty<T> =
        EnumSharedPreferencesProperty(
            sharedPreferences = scopeContext.sharedPreferences,
            key = withScope(key),
            values = values
        )

    /**
     * Reified form: enumValues() supplies every constant of T at the call site, so
     * enumProperty<Mode>("mode") passes all Mode constants with the key "mode".
     */
    protected inline fun <reified T : Enum<T>> enumProperty(
        key: String
    ): StorageProperty<T> = enumProperty(
        key = key,
        values = enumValues()
    )

    /**
     * The key is prefixed only once, inside stringProperty. The synchronous string property is
     * wrapped by toAsync so the model wrapper gets an asynchronous backing, just as in
     * modelEncryptedProperty.
     */
    protected fun <T> modelProperty(
        key: String,
        serializer: PropertySerializer<T>
    ): StorageAsyncProperty<T> =
        ModelSharedPreferencesProperty(
            backupProperty = stringProperty(key).toAsync(),
            serializer = serializer
        )

    /**
     * This reuses the model path: ListPropertySerializer builds a whole-list serializer from the
     * per-item one, so the list is kept under the one scoped string key.
     */
    protected fun <T> listProperty(
        key: String,
        modelSerializer: PropertySerializer<T>
    ): StorageAsyncProperty<List<T>> =
        modelProperty(
            key = key,
            serializer = ListPropertySerializer(
                modelSerializer = modelSerializer
            )
        )

    /**
     * Same as listProperty, but the serialized list goes to the encrypted store.
     */
    protected fun <T> listEncryptedProperty(
        key: String,
        modelSerializer: PropertySerializer<T>
    ): StorageAsyncProperty<List<T>> =
        modelEncryptedProperty(
            key = key,
            serializer = ListPropertySerializer(
                modelSerializer = modelSerializer
            )
        )


    /**
     * Unlike their plain counterparts, encrypted primitives are asynchronous. They use the same
     * scoped key form.
     */
    protected fun longEncryptedProperty(
        key: String
    ): StorageAsyncProperty<Long> =
        LongEncryptedSharedPreferencesProperty(
            preferences = scopeContext.encryptedSharedPreferences,
            key = withScope(key)
        )

    protected fun booleanEncryptedProperty(
        key: String
    ): StorageAsyncProperty<Boolean> =
        BooleanEncryptedSharedPreferencesProperty(
            preferences = scopeContext.encryptedSharedPreferences,
            key = withScope(key)
        )

    protected fun stringEncryptedProperty(
        key: String
    ): StorageAsyncProperty<String> =
        StringEncryptedSharedPreferencesProperty(
            preferences = scopeContext.encryptedSharedPreferences,
            key = withScope(key)
        )

    protected fun <T : Enum<T>> enumEncryptedProperty(
        key: String,
        values: Array<T>
    ): StorageAsyncProperty<T> =
        EnumEncryptedSharedPreferencesProperty(
            preferences = scopeContext.encryptedSharedPreferences,
            key = withScope(key),
            values = values
        )

    protected inline fun <reified T : Enum<T>> enumEncryptedProperty(
        key: String
    ): StorageAsyncProperty<T> =
        enumEncryptedProperty(
            key = key,
            values = enumValues()
        )

    /**
     * The encrypted string property is already asynchronous, so no toAsync wrapper is needed here.
     */
    protected fun <T> modelEncryptedProperty(
        key: String,
        serializer: PropertySerializer<T>
    ): StorageAsyncProperty<T> =
        ModelSharedPreferencesProperty(
            backupProperty = stringEncryptedProperty(key),
            serializer = serializer
        )

    /**
     * Adapts a kotlinx serializer for the model and list factories. On the JVM this extension and
     * the wrap(serializer) overload both take one KSerializer parameter, so the overload needs its
     * own JvmName.
     */
    protected fun <T> KSerializer<T>.wrap(): PropertySerializer<T> =
        KotlinxPropertySerializer(this)

    /**
     * The same adapter, taking the serializer as an argument.
     */
    @JvmName("wrapSerializer")
    protected fun <T> wrap(serializer: KSerializer<T>): PropertySerializer<T> =
        serializer.wrap()

    /**
     * Puts each key under its scope's prefix; scope "user" with key "token" gives "user_token".
     */
    private fun withScope(key: String) = "${name}_${key}"

}
