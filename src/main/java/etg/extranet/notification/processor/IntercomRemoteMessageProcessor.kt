/*
 * Hands a Firebase push to the Intercom push client when the client recognises its data as an
 * Intercom push, returning true once handled and false otherwise.
 */
package etg.extranet.notification.processor

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import io.intercom.android.sdk.push.IntercomPushClient

/**
 * Handler of Intercom notification
 */
class IntercomRemoteMessageProcessor(
    private val application: Application,
    private val pushClient: IntercomPushClient,
) : RemoteMessageProcessor {
    // Firebase push
    override fun processRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        return if (pushClient.isIntercomPush(remoteMessage.data)) {
            pushClient.handlePush(application, remoteMessage.data)
            true
        } else false
    }
}
