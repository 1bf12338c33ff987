/*
 * Fetches bookings info for chats and returns the same response with only chat-available bookings
 * kept, possibly an empty list.
 */
package etg.extranet.messages.usecase

import etg.extranet.network.MobstranetService
import etg.extranet.network.booking.model.BookingListResponse

public suspend fun MobstranetService.ExtractBookingsForChatsUseCase(): BookingListResponse {
    return messages.getBookingsInfoForChats().let { response: BookingListResponse ->
        response.copy(bookings = response.bookings.filter { it.isChatAvailable })
    }
}
