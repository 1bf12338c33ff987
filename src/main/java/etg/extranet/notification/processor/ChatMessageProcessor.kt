/*
 * Claims a Firebase push as a guest chat message when its attributes entry contains the chat type,
 * forwards the raw data to the Dengage SDK and returns true. Hotel and booking ids come from query
 * parameters of the url entry, and the repository is notified on a background coroutine only when
 * both parse as integers.
 */
package etg.extranet.notification.processor

import android.content.Context
import android.net.Uri
import com.dengage.sdk.Dengage
import com.dengage.sdk.util.ContextHolder
import com.google.firebase.messaging.RemoteMessage
import etg.extranet.notification.chat.ChatRepository
import etg.extranet.appdeeplinks.booking.chat.BookingChat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Handler of Chat notification
 */
class ChatMessageProcessor(
    private val applicationContext: Context,
    private val chatRepository: ChatRepository,
) : RemoteMessageProcessor {
    companion object {
        private const val EXTRA_ATTRIBUTES = "attributes"
        private const val EXTRA_URL = "url"
        private const val PARAM_BOOKING_ID = "booking_id"
        private const val PARAM_HOTEL_ID = "hotel_id"
        private const val TYPE_BOOKING_CHAT = "guest_chat_message"
    }

    /**
     * SupervisorJob keeps one failed repository call from cancelling the scope, so later pushes
     * can still launch.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // Firebase push
    override fun processRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        val url = remoteMessage.data[EXTRA_URL]?.let { Uri.parse(it) }
        // For a url ending in ?hotel_id=12&booking_id=345 this yields 12 and 345; a missing or
        // non-numeric value gives null.
        val hotelId = url?.getQueryParameter(PARAM_HOTEL_ID)?.toIntOrNull()
        val bookingId = url?.getQueryParameter(PARAM_BOOKING_ID)?.toIntOrNull()
        return remoteMessage.data[EXTRA_ATTRIBUTES]?.let {
            // A substring match, so the type may appear anywhere in the attributes value.
            if (it.contains(TYPE_BOOKING_CHAT)) {
                ContextHolder.resetContext(applicationContext)
                Dengage.onMessageReceived(remoteMessage.data)
                coroutineScope.launch {
                    if (hotelId != null && bookingId != null) {
                        chatRepository.notifyPushNotificationReceived(BookingChat(hotelId, bookingId))
                    }
                }
                true
            } else false
        } ?: false
    }
}
