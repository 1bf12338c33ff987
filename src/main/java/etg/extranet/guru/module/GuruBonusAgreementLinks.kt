/*
 * Supplies a bonus agreement link for each of three languages: English, Russian and Italian.
 */
package etg.extranet.guru.module

import android.net.Uri

/**
 * Guru bonus agreement links
 * */
interface GuruBonusAgreementLinks {
    val bonusAgreementUriEn: Uri
    val bonusAgreementUriRu: Uri
    val bonusAgreementUriIt: Uri
}
