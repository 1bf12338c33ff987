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

    private suspend fun setPushCounter(value: Map<String, Long>) {
        mutex.withLock {
            storage.onScopeAsync(PushCounterScope::class) {
                pushCounterProperty.write(value)
            }
        }
    }

    private suspend fun getPushCounter(): Map<String, Long> =
        mutex.withLock {
            storage.onScopeAsync(PushCounterScope::class) {
                pushCounterProperty.read() ?: emptyMap()
            }
        }

    private suspend fun incrementPushCount(bookingId: String) {
        mutex.withLock {
            storage.onScopeAsync(PushCounterScope::class) {
                val current = (pushCounterProperty.read() ?: emptyMap()).toMutableMap()
                current[bookingId] = (current[bookingId] ?: 0L) + 1L
                pushCounterProperty.write(current)
            }
        }
    }

    suspend fun clearPushCount(bookingId: String) {
        val current = getPushCounter().toMutableMap()
        current.remove(bookingId)
        setPushCounter(current)
    }

    suspend fun clearAllPushCount() {
        storage.onScopeAsync(PushCounterScope::class) {
            pushCounterProperty.clear()
        }
    }
}
