/*
 * Keeps the latest consent intent in a StateFlow. Observers see only non-null values, so storing
 * null emits nothing to them.
 */
package etg.extranet.login.sms

import android.content.Intent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

internal class SmsIntentRepository {
    private val smsReadIntent = MutableStateFlow<Intent?>(null)

    fun observeIntent() = smsReadIntent.filterNotNull()

    fun storeSmsIntent(intent: Intent?) {
        smsReadIntent.value = intent
    }
}
