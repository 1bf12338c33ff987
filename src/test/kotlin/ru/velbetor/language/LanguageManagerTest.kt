/*
 * Tests how LanguageManager picks its language: the default locale until one is stored, English
 * for an unsupported locale, and one registration per scope name.
 */
package ru.velbetor.language

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.velbetor.language.model.Language
import ru.velbetor.language.storage.AppLanguageScope
import ru.velbetor.storage.Storage
import ru.velbetor.storage.exception.ScopeAlreadyExistsException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageManagerTest {

    private val deviceLocale = Locale.getDefault()

    /**
     * Every call opens a new Storage over the same "app_storage" name, so a later manager reads
     * what an earlier one stored.
     */
    private fun storage() = Storage(ApplicationProvider.getApplicationContext(), "app_storage") {
        registerScope(::AppLanguageScope)
    }

    @After
    fun restoreLocale() = Locale.setDefault(deviceLocale)

    @Test
    fun `the device language applies until a chosen one is stored`() {
        Locale.setDefault(Locale.GERMANY)
        val manager = LanguageManager(storage())
        assertEquals(Language.DE, manager.currentLanguage)

        manager.setCurrentLanguage(Language.TR)

        // A new manager over new Storage shows TR was stored, not only held in memory.
        assertEquals(Language.TR, LanguageManager(storage()).currentLanguage)
    }

    @Test
    fun `a device language the app lacks gives English`() {
        Locale.setDefault(Locale("xx"))

        assertEquals(Language.EN, LanguageManager(storage()).currentLanguage)
    }

    @Test(expected = ScopeAlreadyExistsException::class)
    fun `a scope name can be registered once`() {
        Storage(ApplicationProvider.getApplicationContext(), "app_storage") {
            registerScope(::AppLanguageScope)
            // The second registration of the same scope throws, which the expected exception
            // requires.
            registerScope(::AppLanguageScope)
        }
    }
}
