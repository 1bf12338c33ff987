/*
 * Gets the LanguageManager from the application context, which must implement
 * LanguageManagerProvider, and builds a context set to the stored language.
 */
package ru.velbetor.language

import android.content.Context

interface LanguageManagerProvider {
    val languageManager: LanguageManager
}

val Context.languageManager: LanguageManager
    get() = (applicationContext as? LanguageManagerProvider)?.languageManager
        ?: throw NoLanguageProviderException()

@Throws(NoLanguageProviderException::class)
fun Context.localizeContext(): Context {
    val languageManager = this.languageManager
    // Sets the process default first so that Locale.getDefault matches the returned context.
    languageManager.setDefaultSystemLocale()
    return languageManager.prepareContextWithCurrentLanguage(this)
}
