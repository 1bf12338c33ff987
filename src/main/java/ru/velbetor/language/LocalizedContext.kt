/*
 * Wraps a context so that its resources match the language chosen in LanguageManager, rebuilding
 * them whenever their first locale differs from the process default.
 */
package ru.velbetor.language

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import java.util.Locale

class LocalizedContext(
    base: Context,
    private val languageManager: LanguageManager
) : ContextWrapper(base) {
    private var wrappedResources: Resources? = null

    private val locale: Locale
        get() = wrappedResources?.configuration?.locales?.get(0) ?: Locale.getDefault()

    override fun getResources(): Resources {
        val defaultLocale = Locale.getDefault()

        if (wrappedResources == null) {
            wrappedResources = super.getResources()
        }
        // For example, resources cached for "en" after the default changed to "de" are replaced by
        // resources from a newly configured context.
        if (locale != defaultLocale) {
            wrappedResources = languageManager.prepareContextWithCurrentLanguage(baseContext).resources
        }

        return wrappedResources!!
    }
}
