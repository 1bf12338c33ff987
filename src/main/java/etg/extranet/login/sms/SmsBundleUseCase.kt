/*
 * Small use cases that look up the SmsIntentRepository component, then either store the consent
 * intent or expose it as a flow.
 */
package etg.extranet.login.sms

import android.content.Intent
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component

internal fun FunctionalUseCaseContext.StoreSmsReadIntentUseCase(bundle: Intent?) =
    component<SmsIntentRepository>().storeSmsIntent(bundle)

internal fun FunctionalUseCaseContext.ObserveSmsReadIntentUseCase() =
    component<SmsIntentRepository>().observeIntent()
