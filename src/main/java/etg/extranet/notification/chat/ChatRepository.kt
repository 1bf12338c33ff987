package etg.extranet.notification.chat

import etg.extranet.appdeeplinks.booking.chat.BookingChat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.velbetor.storage.Storage
import ru.velbetor.storage.property.Value
import ru.velbetor.storage.property.get

class ChatRepository(private val storage: Storage) {

    private val pushNotificationReceived = MutableSharedFlow<BookingChat>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Guards reads and writes of the stored push counter
    private val mutex = Mutex()

    val pushNotificationFlow: SharedFlow<BookingChat> =
        pushNotificationReceived.asSharedFlow()

    suspend fun notifyPushNotificationReceived(bookingChat: BookingChat) {
        pushNotificationReceived.tryEmit(bookingChat)
        incrementPushCount(bookingChat.bookingId.toString())
    }

    fun observePushCounter(): Flow<Map<String, Long>> =
        storage.onScope(PushCounterScope::class) {
            pushCounterProperty.observe()
                .map { value ->
                    if (value is Value.Written) value.get() else emptyMap()
                }
        }

    // Reads, changes and writes the stored counter under one lock, so concurrent changes are not lost
    private suspend fun updatePushCounter(change: (MutableMap<String, Long>) -> Unit) {
        mutex.withLock {
            storage.onScopeAsync(PushCounterScope::class) {
                val current = (pushCounterProperty.read() ?: emptyMap()).toMutableMap()
                change(current)
                pushCounterProperty.write(current)
            }
        }
    }

    private suspend fun incrementPushCount(bookingId: String) {
        updatePushCounter { current -> current[bookingId] = (current[bookingId] ?: 0L) + 1L }
    }

    suspend fun clearPushCount(bookingId: String) {
        updatePushCounter { current -> current.remove(bookingId) }
    }

    suspend fun clearAllPushCount() {
        storage.onScopeAsync(PushCounterScope::class) {
            pushCounterProperty.clear()
        }
    }
}
