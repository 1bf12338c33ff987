/*
 * Fetches a hotel's rooms and rates with one GET that carries the hotel id as a query parameter,
 * deserializes the reply as a Response envelope and returns only its data.
 */
package etg.extranet.network.subservice

import etg.extranet.network.availability.model.RoomsAndRatesResponse
import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.http.HttpMethod

class RoomsAndRatesService(private val client: HttpClient) {
    suspend fun getRoomsAndRates(hotelId: Int): RoomsAndRatesResponse = client.request {
        api("v1", "rooms-and-rates")
        parameter("hotel_id", hotelId)
        method = HttpMethod.Get
    }.body<Response<RoomsAndRatesResponse>>().data
}
