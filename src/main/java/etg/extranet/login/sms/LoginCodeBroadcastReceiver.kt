/*
 * Handles the SMS Retriever broadcast that follows a user-consent request. When the status extra
 * reports success, it takes the consent intent from the extras and passes it to the store use
 * case, which keeps it in the shared repository for observers. Any other action, a status that is
 * not success, or a missing bundle leaves the stored intent unchanged.
 */
package etg.extranet.login.sms

import android.content.Context
import android.content.Intent
import androidx.core.os.BundleCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import etg.extranet.core.receiver.ExtranetBroadcastReceiver

internal class LoginCodeBroadcastReceiver : ExtranetBroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
            val extras = intent.extras
            // The extras ?: return exits early when the intent has no bundle, since both
            // parcelables are read from it.
            val smsRetrieverStatus = BundleCompat.getParcelable(
                extras ?: return,
                SmsRetriever.EXTRA_STATUS,
                Status::class.java,
            )

            if (smsRetrieverStatus?.statusCode == CommonStatusCodes.SUCCESS) {
                // Intent asking the user for consent to read the received SMS
                val consentIntent = BundleCompat.getParcelable(
                    extras,
                    SmsRetriever.EXTRA_CONSENT_INTENT,
                    Intent::class.java
                )
                StoreSmsReadIntentUseCase(consentIntent)
            }
        }
    }
}
