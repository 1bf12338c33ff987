/*
 * Reads and updates a hotel's rates and availability over the shared Ktor client. A fetched result
 * is unwrapped from the Response envelope and also stored in the in-memory repository, so that
 * repository holds the last successful read. The two update calls send the same request body and
 * differ only in the API version segment.
 */
package etg.extranet.network.subservice

import etg.extranet.network.availability.AvailabilityInMemoryRepository
import etg.extranet.network.availability.model.AvailabilityResponse
import etg.extranet.network.availability.model.AvailabilityUpdateRequest
import etg.extranet.network.availability.model.Date
import etg.extranet.network.extensions.api
import etg.extranet.network.model.Response
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.time.LocalDate

class AvailabilityService(
    private val client: HttpClient,
    private val availabilityInMemoryRepository: AvailabilityInMemoryRepository
) {

    /**
     * The repository is written only after the body decodes; a failed request or decode throws
     * before it is touched.
     */
    suspend fun getAvailability(
        hotelId: Int,
        dateStart: LocalDate?,
        dateEnd: LocalDate?,
        roomCategoryId: String?
    ): AvailabilityResponse =
        client.get {
            api("v1", "rates-and-availability")
            // Ktor's parameter skips null values, so a missing date or room category is left out
            // of the query rather than sent empty; dates are written via LocalDate.toString in ISO
            // form.
            parameter("hotel_id", hotelId)
            parameter("date_start", dateStart)
            parameter("date_end", dateEnd)
            parameter("room_category_id", roomCategoryId)
        }.body<Response<AvailabilityResponse>>().data.also { resp ->
            availabilityInMemoryRepository.saveResponse(resp)
        }

    @Suppress("LongParameterList")
    suspend fun updateAvailability(
        hotelId: Int,
        roomCategoryId: Int,
        dates: List<Date>,
    ) {
        client.post {
            api("v1", "rates-and-availability", "update")

            setBody(
                AvailabilityUpdateRequest(
                    dates = dates,
                    hotelId = hotelId,
                    roomCategoryId = roomCategoryId,
                )
            )
        }
    }

    /**
     * Same as updateAvailability apart from the v2 path segment.
     */
    suspend fun updateAvailabilityV2(
        hotelId: Int,
        roomCategoryId: Int,
        dates: List<Date>,
    ) {
        client.post {
            api("v2", "rates-and-availability", "update")

            setBody(
                AvailabilityUpdateRequest(
                    dates = dates,
                    hotelId = hotelId,
                    roomCategoryId = roomCategoryId,
                )
            )
        }
    }
}
