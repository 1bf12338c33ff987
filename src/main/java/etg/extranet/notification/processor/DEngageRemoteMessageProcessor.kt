/*
 * Passes a Firebase push to the Dengage SDK when DengageUtils recognises its data as a Dengage
 * notification and returns true; otherwise returns false and leaves the message untouched.
 */
package etg.extranet.notification.processor

import android.content.Context
import com.dengage.sdk.Dengage
import com.dengage.sdk.util.ContextHolder
import com.dengage.sdk.util.DengageUtils
import com.google.firebase.messaging.RemoteMessage

/**
 * Handler of dEngage notification
 */
class DEngageRemoteMessageProcessor(
    private val applicationContext: Context,
) : RemoteMessageProcessor {
    // Firebase push
    override fun processRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        return if (DengageUtils.showDengageNotification(remoteMessage.data)) {
            ContextHolder.resetContext(applicationContext)
            Dengage.onMessageReceived(remoteMessage.data)
            true
        } else false
    }
}
