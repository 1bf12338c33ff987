/*
 * Forwards text for a booking and hotel to bookings.sendMessage, returning its raw HTTP response
 * without checking status.
 */
package etg.extranet.chat.usecase

import etg.extranet.network.MobstranetService
import io.ktor.client.statement.HttpResponse

suspend fun MobstranetService.SendMessageUseCase(bookingId: Int, hotelId: Int, text: String): HttpResponse =
    bookings.sendMessage(bookingId, hotelId, text)
