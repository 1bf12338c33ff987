/*
 * Wraps a Ktor HttpClient to call the extranet booking endpoints under the v1 API path, with one
 * suspend function per operation. Each function builds its request with the api extension.
 * Single-booking reads send the hotel and booking ids as GET query parameters, while the list
 * query and every state change send a serialized body by POST. Apart from sendMessage, each call
 * unwraps the Response envelope and returns its data. The class keeps no state besides the
 * injected client, so calls do not depend on each other's order.
 */
package etg.extranet.network.booking.service

import etg.extranet.network.booking.model.Booking
import etg.extranet.network.booking.model.BookingListResponse
import etg.extranet.network.booking.model.BookingResponse
import etg.extranet.network.booking.model.MessagesResponse
import etg.extranet.network.booking.model.PaymentErrorReason
import etg.extranet.network.booking.model.SortingFilter
import etg.extranet.network.booking.model.phone.GuestPhone
import etg.extranet.network.booking.model.request.BookingListParameters
import etg.extranet.network.booking.model.request.BookingRequestBody
import etg.extranet.network.booking.model.request.CancelBookingBody
import etg.extranet.network.booking.model.request.CancelPaymentErrorBody
import etg.extranet.network.booking.model.request.SendMessageBody
import etg.extranet.network.booking.model.request.SetNoShowBody
import etg.extranet.network.booking.model.request.SetPaymentErrorBody
import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

/**
 * Every method shares this one client, so request body serialization and JSON decoding of the
 * Response envelope depend on how the client was configured by its creator.
 */
class BookingService(
    private val client: HttpClient,
) {

    /**
     * Reads the list with a POST because all filters, dates, paging, search and sorting travel in
     * the request body rather than the query string.
     */
    suspend fun getBookingList(parameters: BookingListParameters): BookingListResponse {
        // The order field and the sort direction are paired into one SortingFilter, which the body
        // carries as its sorting field.
        val sortingFilter = SortingFilter(parameters.orderBy, parameters.sortingType)

        // The page value is sent as the page number and size as the page size.
        val body = BookingRequestBody(
            hotelId = parameters.hotelId,
            createdAt = parameters.createdAtDates,
            arrivalAt = parameters.checkInDates,
            departureAt = parameters.checkOutDates,
            paymentModel = parameters.paymentModel,
            pageNumber = parameters.page,
            pageSize = parameters.size,
            search = parameters.search,
            sorting = sortingFilter,
            status = parameters.status,
        )
        // Only the data field of the Response envelope is returned, so any other envelope fields
        // are dropped here.
        return client.request {
            api("v1", "bookings")
            setBody(body)
            method = HttpMethod.Post
        }.body<Response<BookingListResponse>>().data
    }

    /**
     * The reply nests BookingResponse inside the envelope, so the Booking is reached through data
     * and then booking.
     */
    suspend fun getBooking(hotelId: Int, bookingId: Int): Booking {
        return client.request {
            api("v1", "booking", "details")
            parameter("hotel_id", hotelId)
            parameter("booking_id", bookingId)
            method = HttpMethod.Get
        }.body<Response<BookingResponse>>().data.booking
    }

    /**
     * Uses the same hotel_id and booking_id query pair as the details call but decodes a
     * GuestPhone directly from data.
     */
    suspend fun getGuestPhone(hotelId: Int, bookingId: Int): GuestPhone {
        return client.request {
            api("v1", "booking", "client-phone-number")
            parameter("hotel_id", hotelId)
            parameter("booking_id", bookingId)
            method = HttpMethod.Get
        }.body<Response<GuestPhone>>().data
    }

    suspend fun setNoShow(hotelId: Int, bookingId: Int): Booking {
        return client.request {
            api("v1", "booking", "noshow")
            // SetNoShowBody takes the booking id first and the hotel id second, the reverse of the
            // payment and cancel bodies below.
            setBody(SetNoShowBody(bookingId, hotelId))
            method = HttpMethod.Post
        }.body<Response<BookingResponse>>().data.booking
    }

    suspend fun setPaymentError(
        hotelId: Int,
        bookingId: Int,
        reason: PaymentErrorReason,
    ): Booking {
        // Marks a payment error with the given reason and returns the updated booking from the
        // reply.
        val body = SetPaymentErrorBody(hotelId, bookingId, reason)
        return client.request {
            api("v1", "booking", "set_payment_error")
            setBody(body)
            method = HttpMethod.Post
        }.body<Response<BookingResponse>>().data.booking
    }

    suspend fun cancelErrorReport(
        hotelId: Int,
        bookingId: Int,
    ): Booking {
        val body = CancelPaymentErrorBody(hotelId, bookingId)
        return client.request {
            // Posts to the cancel_payment_error path, the counterpart of set_payment_error, with
            // the same hotel and booking pair minus the reason.
            api("v1", "booking", "cancel_payment_error")
            setBody(body)
            method = HttpMethod.Post
        }.body<Response<BookingResponse>>().data.booking
    }

    suspend fun cancelBooking(
        hotelId: Int,
        bookingId: Int,
    ): Booking {
        val body = CancelBookingBody(hotelId, bookingId)
        return client.request {
            api("v1", "booking", "cancel")
            setBody(body)
            method = HttpMethod.Post
        }.body<Response<BookingResponse>>().data.booking
    }

    /**
     * Unlike getBooking, this signature takes the booking id before the hotel id, so positional
     * callers must follow this order.
     */
    suspend fun getMessages(bookingId: Int, hotelId: Int): MessagesResponse {
        return client.request {
            api("v1", "booking", "chat")
            parameter("hotel_id", hotelId)
            parameter("booking_id", bookingId)
            method = HttpMethod.Get
        }.body<Response<MessagesResponse>>().data
    }

    suspend fun sendMessage(
        bookingId: Int,
        hotelId: Int,
        text: String,
    ): HttpResponse {
        val body = SendMessageBody(bookingId, hotelId, text)
        // The reply is not decoded, so the caller gets the raw HttpResponse and must check its
        // status or read its body itself.
        val response = client.request {
            api("v1", "booking", "chat", "message")
            setBody(body)
            method = HttpMethod.Post
        }
        return response
    }
}
