/*
 * Declares the "app_language" storage scope with one property, keyed "language", that holds a
 * model Language; enumProperty is given every model constant.
 */
package ru.velbetor.language.storage

import ru.velbetor.language.model.Language
import ru.velbetor.storage.property.StorageProperty
import ru.velbetor.storage.scope.ScopeContext
import ru.velbetor.storage.scope.StorageScope

internal class AppLanguageScope(scopeContext: ScopeContext) : StorageScope(
    name = "app_language", scopeContext = scopeContext
) {

    val appLanguage: StorageProperty<Language> =
        enumProperty(
            "language",
            Language.values()
        )
}
