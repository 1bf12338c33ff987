/*
 * Fetches the bills for one hotel with a GET through the shared Ktor client and returns the data
 * field of the Response envelope.
 */
package etg.extranet.network.subservice

import etg.extranet.network.availability.model.BillsResponse
import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class BillsService(
    private val client: HttpClient
) {

    suspend fun getBills(
        hotelId: Int,
    ): BillsResponse =
        client.get {
            api("v1", "bills")
            parameter("hotel_id", hotelId)
        }.body<Response<BillsResponse>>().data
}
