package etg.extranet.notification.processor

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import etg.extranet.appdeeplinks.booking.chat.BookingChat
import etg.extranet.core.usecase.UseCaseContext
import etg.extranet.notification.chat.ChatRepository
import etg.extranet.notification.chat.PushCounterScope
import etg.extranet.notification.chat.usecase.ClearUnreadMessagesUseCase
import etg.extranet.notification.chat.usecase.ObservePushesCountByBookingIdUseCase
import etg.extranet.notification.chat.usecase.ObservePushesCountUseCase
import etg.extranet.notification.module.chatPushModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.velbetor.storage.Storage

/** A guest chat push, as the messaging service hands it on, counts for its booking until read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatMessageProcessorTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val koin = startKoin {
        androidContext(context)
        modules(
            module { single { Storage(context, "app_storage") { registerScope(::PushCounterScope) } } },
            chatPushModule,
        )
    }.koin
    private val useCases = UseCaseContext()

    @After
    fun stop() = stopKoin()

    private fun push(attributes: String) = RemoteMessage.Builder("sender@fcm.googleapis.com")
        .setData(mapOf("attributes" to attributes, "url" to "extranet://booking_chat?hotel_id=7&booking_id=42"))
        .build()

    /**
     * Stored values are observed on the main looper, which this test thread runs: the flow's
     * current value is read (pumping the looper) until it matches. Pushes are counted off the
     * main thread meanwhile.
     */
    private fun <T> Flow<T>.awaitFirst(match: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            var current: T? = null
            val job = CoroutineScope(Dispatchers.Main).launch { current = first() }
            while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
            if (match(current as T)) return current as T
            check(System.currentTimeMillis() < deadline) { "no matching value, last $current" }
            Thread.sleep(10)
        }
    }

    private fun awaitCounts(expected: Map<String, Long>) =
        useCases.ObservePushesCountUseCase().awaitFirst { it == expected }

    @Test
    fun `chat pushes count per booking, reach the open chat and are cleared when read`() {
        val processor = koin.get<ChatMessageProcessor>()
        val openChat = CoroutineScope(Dispatchers.Default).async(start = CoroutineStart.UNDISPATCHED) {
            koin.get<ChatRepository>().pushNotificationFlow.first()
        }

        assertFalse(processor.processRemoteMessage(push("""{"type":"booking_created"}""")))
        assertTrue(processor.processRemoteMessage(push("""{"type":"guest_chat_message"}""")))
        awaitCounts(mapOf("42" to 1L))
        assertTrue(processor.processRemoteMessage(push("""{"type":"guest_chat_message"}""")))
        awaitCounts(mapOf("42" to 2L))

        assertEquals(BookingChat(hotelId = 7, bookingId = 42), runBlocking { withTimeout(5_000) { openChat.await() } })
        assertEquals(2L, useCases.ObservePushesCountByBookingIdUseCase("42").awaitFirst { true })

        runBlocking { useCases.ClearUnreadMessagesUseCase("42") }
        awaitCounts(emptyMap())
    }
}
