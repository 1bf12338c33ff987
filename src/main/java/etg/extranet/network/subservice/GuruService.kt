/*
 * Wraps the hotel guru settings endpoints on a shared Ktor client: one call reads them by hotel
 * id, the other posts changes, and both return the data field of the Response envelope.
 */
package etg.extranet.network.subservice

import etg.extranet.network.availability.model.guru.GuruModel
import etg.extranet.network.availability.model.guru.GuruUpdateRequest
import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

class GuruService(private val client: HttpClient) {
    suspend fun getGuruSettings(hotelId: Int): GuruModel = client.request {
        api("v1", "guru")
        parameter("hotel_id", hotelId)
        method = HttpMethod.Get
    }.body<Response<GuruModel>>().data

    /**
     * The request object is sent as the POST body, and the updated settings come from the reply's
     * envelope.
     */
    suspend fun updateGuru(request: GuruUpdateRequest?): GuruModel = client.request {
        api("v1", "guru/update")
        setBody(request)
        method = HttpMethod.Post
    }.body<Response<GuruModel>>().data
}
