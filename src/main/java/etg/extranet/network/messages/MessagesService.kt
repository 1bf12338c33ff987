/*
 * Fetches booking data for chats from /api/v1/chats and unwraps the Response envelope.
 */
package etg.extranet.network.messages

import etg.extranet.network.booking.model.Booking
import etg.extranet.network.booking.model.BookingListResponse
import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

class MessagesService(private val client: HttpClient) {
    /**
     * Returns the whole BookingListResponse rather than only its bookings.
     */
    suspend fun getBookingsInfoForChats(): BookingListResponse {
        return client.get {
            api("v1", "chats")
        }.body<Response<BookingListResponse>>().data
    }

    /**
     * Requests the same endpoint as getBookingsInfoForChats but returns only the bookings list.
     */
    suspend fun updateBookingsInfoForChats(): List<Booking> {
        return client.get {
            api("v1", "chats")
        }.body<Response<BookingListResponse>>().data.bookings
    }
}
