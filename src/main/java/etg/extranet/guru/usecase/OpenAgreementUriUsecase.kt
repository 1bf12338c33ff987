/*
 * Opens the bonus agreement link in a browser, picking one of three configured links by the app's
 * current language.
 */
package etg.extranet.guru.usecase

import android.content.Context
import etg.extranet.core.extensions.openBrowserUrl
import etg.extranet.guru.module.GuruCustomization
import ru.velbetor.language.LanguageManager
import ru.velbetor.language.model.Language

class OpenAgreementUriUsecase(private val languageManager: LanguageManager,private val guruCustomization: GuruCustomization) {

    operator fun invoke(context: Context) {
        // Russian and Italian each get their own link; every other language, for example German,
        // falls back to the English link.
        val bonusAgreementUri = when (languageManager.currentLanguage) {
            Language.RU -> guruCustomization.bonusAgreementLinks.bonusAgreementUriRu
            Language.IT -> guruCustomization.bonusAgreementLinks.bonusAgreementUriIt
            else -> guruCustomization.bonusAgreementLinks.bonusAgreementUriEn
        }
        context.openBrowserUrl(bonusAgreementUri)
    }
}
