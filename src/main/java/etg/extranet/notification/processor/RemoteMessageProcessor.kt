package etg.extranet.notification.processor

import com.google.firebase.messaging.RemoteMessage

/**
 * Handler of notification
 */
interface RemoteMessageProcessor {
    /**
     * Process RemoteMessage
     * If handled response with true.
     * Otherwise response with false
     */
    fun processRemoteMessage(remoteMessage: RemoteMessage): Boolean
}
