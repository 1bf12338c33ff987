/*
 * Opens the configured Guru agreement link in a browser; unlike the bonus agreement link, it does
 * not depend on the current language.
 */
package etg.extranet.guru.usecase

import android.content.Context
import etg.extranet.core.extensions.openBrowserUrl
import etg.extranet.guru.module.GuruCustomization

class OpenTermsUriUsecase(private val guruCustomization: GuruCustomization) {

    operator fun invoke(context: Context) {
        context.openBrowserUrl(guruCustomization.agreementUri)
    }
}
