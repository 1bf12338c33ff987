/*
 * Drives language choice by exposing every Language and the current one as a StateFlow. A
 * selection goes to analytics, then to a config update, then out through configUpdated.
 * updateLanguage applies the language to LanguageManager and refreshes user and chat booking data
 * in the background, logging any failure.
 */
package etg.extranet.menu.viewModel

import androidx.lifecycle.viewModelScope
import etg.extranet.config.usecase.UpdateConfigUseCase
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.menu.analytics.MenuAnalytics
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.velbetor.language.LanguageManager
import ru.velbetor.language.view.Language
import timber.log.Timber

class LanguageSelectorViewModel(
    private val languageManager: LanguageManager,
    private val updateConfigUseCase: UpdateConfigUseCase,
    private val analytics: MenuAnalytics,
) : ExtranetViewModel() {
    val configUpdated = signal<Language>()

    val availableLanguages: Array<Language> = Language.values()

    /**
     * Started eagerly with the manager's current language, so collectors get a value at once; the
     * type is nullable because it holds whatever fromLanguageCode returns.
     */
    val selectedLanguage: StateFlow<Language?> = languageManager.observeCurrentLanguage()
        .map { Language.fromLanguageCode(it.name) }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            Language.fromLanguageCode(languageManager.currentLanguage.name),
        )

    fun onSelectLanguage(language: Language) {
        analytics.onChangeLanguage(language.countryCode)
        viewModelScope.launch {
            // A failed config update still signals the selection
            kotlin.runCatching {
                updateConfigUseCase.invoke(language.name)
            }
            // trySend never suspends; if the channel cannot accept the value, it is dropped.
            configUpdated.channel.trySend(language)
        }
    }

    fun updateLanguage(language: Language) {
        // The language is set before the coroutine starts, so it stays applied even if the
        // refreshes below fail.
        languageManager.setCurrentLanguage(language.modelLanguage)
        viewModelScope.launch {
            kotlin.runCatching {
                // Both calls share one runCatching, so if updateUser throws, the chat refresh is
                // skipped.
                useMobstranet { user.updateUser() }
                useMobstranet { messages.updateBookingsInfoForChats() }
            }.onFailure { Timber.e(it) }
        }
    }
}
