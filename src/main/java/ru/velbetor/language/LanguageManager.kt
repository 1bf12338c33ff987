/*
 * Keeps the app's chosen language in storage under AppLanguageScope and applies it both to the
 * process-wide locale list and to individual contexts. Reads fall back to the device's default
 * language when it matches a Language constant, and to EN otherwise. setCurrentLanguage writes to
 * storage before it updates the locale list, and observeCurrentLanguage turns storage changes back
 * into Language values.
 */
package ru.velbetor.language

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.velbetor.language.model.Language
import ru.velbetor.language.storage.AppLanguageScope
import ru.velbetor.storage.Storage
import ru.velbetor.storage.property.Value

class LanguageManager(
    private val storage: Storage
) {
    /**
     * Uppercases the device language code, so "de" becomes "DE", and yields null when valueOf
     * finds no constant with that name.
     */
    private val globalLocalLanguage: Language?
        private get() = runCatching {
            Language.valueOf(Locale.getDefault().language.uppercase())
        }.getOrNull()

    internal val defaultLanguage: Language
        get() = globalLocalLanguage ?: Language.EN

    val currentLanguage: Language
        get() = storage.onScope(AppLanguageScope::class) { appLanguage.read() } ?: defaultLanguage

    fun setCurrentLanguage(value: Language) {
        storage.onScope(AppLanguageScope::class) { appLanguage.write(value) }
        setLocaleList(value)
    }

    /**
     * Any emitted value that is not Value.Written maps to defaultLanguage, so collectors always
     * receive a Language.
     */
    fun observeCurrentLanguage(): Flow<Language> {
        return storage
            .onScope(AppLanguageScope::class) {
                appLanguage.observe()
            }
            .map { value ->
                if (value is Value.Written) value.newValue
                else defaultLanguage
            }
    }

    fun setDefaultSystemLocale() {
        val language = currentLanguage
        setLocaleList(language)
    }

    private fun setLocaleList(language: Language) {
        LocaleList.setDefault(language.toLocaleList())
    }

    fun prepareContextWithCurrentLanguage(context: Context): Context {
        val locale = currentLanguage.toLocale()
        val localeList = LocaleList(locale)
        // Copies the configuration so the passed context's own configuration is left unchanged;
        // setting the layout direction from the locale gives right-to-left locales a mirrored
        // layout.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLayoutDirection(locale)
        configuration.setLocales(localeList)

        return context.createConfigurationContext(configuration)
    }

    companion object {
        /**
         * Locale lowercases the language part, so an enum name such as "EN" yields "en".
         */
        private fun Language.toLocale(): Locale = Locale(name, country).withLatinNumerals()
        private fun Language.toLocaleList(): LocaleList = LocaleList(toLocale())

        // Forces Latin digits regardless of the locale's native numbering system
        private fun Locale.withLatinNumerals(): Locale =
            if (Build.VERSION.SDK_INT >= 28) {
                Locale.Builder().setLocale(this).setUnicodeLocaleKeyword("nu", "latn").build()
            } else {
                this
            }
    }
}
