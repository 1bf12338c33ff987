/*
 * Polls a booking's messages forever as a cold flow, emitting each response and then waiting
 * thirty seconds; polling starts only on collection.
 */
package etg.extranet.chat.usecase

import etg.extranet.network.MobstranetService
import etg.extranet.network.booking.model.MessagesResponse
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

suspend fun MobstranetService.ExtractMessagesUseCase(bookingId: Int, hotelId: Int): Flow<MessagesResponse> = flow {
    // Ends only when the collector cancels or a request throws.
    while (true){
        val response: MessagesResponse = bookings.getMessages(bookingId, hotelId)
        emit(response)
        delay(TimeUnit.SECONDS.toMillis(DELAY))
    }
}

private const val DELAY = 30L // every 30 seconds
