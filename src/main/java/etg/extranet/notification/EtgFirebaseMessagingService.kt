/*
 * Receives Firebase Cloud Messaging callbacks and passes them on to the push SDKs. A new token
 * goes to both Dengage and Intercom. An incoming message is offered to the chat, Dengage and
 * Intercom processors in that order, and the loop stops at the first one that returns true, so
 * earlier processors take precedence.
 */
package etg.extranet.notification

import com.dengage.sdk.Dengage
import com.dengage.sdk.util.ContextHolder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import etg.extranet.notification.processor.ChatMessageProcessor
import etg.extranet.notification.processor.DEngageRemoteMessageProcessor
import etg.extranet.notification.processor.IntercomRemoteMessageProcessor
import etg.extranet.notification.processor.RemoteMessageProcessor
import io.intercom.android.sdk.push.IntercomPushClient
import org.koin.android.ext.android.get
import kotlin.LazyThreadSafetyMode

class EtgFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Resolved from Koin on first use, and the synchronized mode keeps it to a single instance
     * even if two threads reach it at once.
     */
    private val chatMessageProcessor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ChatMessageProcessor>()
    }

    private val intercomPushClient: IntercomPushClient = IntercomPushClient()

    /**
     * Built lazily because applicationContext and application are not yet attached while the
     * service object is being constructed.
     */
    private val remoteMessagesProcessors by lazy {
        listOf(
            chatMessageProcessor,
            DEngageRemoteMessageProcessor(applicationContext),
            IntercomRemoteMessageProcessor(application, intercomPushClient),
        )
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        setTokenInDEngage(token)
        intercomPushClient.sendTokenToIntercom(application, token)
    }

    /** Resets the Dengage context to the application context, then passes the new token to Dengage. */
    private fun setTokenInDEngage(token: String) {
        ContextHolder.resetContext(applicationContext)
        Dengage.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        for (processor in remoteMessagesProcessors) {
            if (processor.processRemoteMessage(message)) {
                break
            }
        }
    }
}
