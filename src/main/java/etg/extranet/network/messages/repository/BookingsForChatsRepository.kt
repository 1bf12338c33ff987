/*
 * Keeps the latest booking list for chats in a state flow; each call to setBookingsInfoForChats
 * replaces it, and collectors get the newest list.
 */
package etg.extranet.network.messages.repository

import etg.extranet.network.booking.model.Booking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BookingsForChatsRepository {
    private val bookingsForChatsFlow = MutableStateFlow<List<Booking>>(emptyList())
    val bookingsForChatsUpdate: StateFlow<List<Booking>> = bookingsForChatsFlow.asStateFlow()

    fun setBookingsInfoForChats(bookingsInfo: List<Booking>) {
        // On a MutableStateFlow, tryEmit always succeeds; a list equal to the current one causes
        // no new emission.
        bookingsForChatsFlow.tryEmit(bookingsInfo)
    }
}
