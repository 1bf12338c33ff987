/*
 * Asks the SMS Retriever to wait for one consent SMS from any sender (null) and logs any start
 * failure through Timber.
 */
package etg.extranet.login.sms

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever
import timber.log.Timber

internal fun startSmsRetrieverClient(context: Context) {
    val client = SmsRetriever.getClient(context)
    val task = client.startSmsUserConsent(null)

    task.addOnFailureListener(Timber::e)
}
