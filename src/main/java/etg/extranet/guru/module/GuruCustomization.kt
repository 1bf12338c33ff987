/*
 * Supplies the agreement link and the bonus agreement links for each language.
 */
package etg.extranet.guru.module

import android.net.Uri

interface GuruCustomization {
    val agreementUri: Uri
    val bonusAgreementLinks: GuruBonusAgreementLinks
}
