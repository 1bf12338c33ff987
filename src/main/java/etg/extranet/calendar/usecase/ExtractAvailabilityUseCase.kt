/*
 * Fetches availability for one hotel, room category and date range by passing the arguments
 * unchanged to the availability part of MobstranetService.
 */
package etg.extranet.calendar.usecase

import etg.extranet.network.MobstranetService
import etg.extranet.network.availability.model.AvailabilityResponse

import java.time.LocalDate

class ExtractAvailabilityUseCase(
    private val service: MobstranetService,
) {
    suspend operator fun invoke(
        hotelId: Int,
        dateStart: LocalDate,
        dateEnd: LocalDate,
        roomCategoryId: String,
    ): AvailabilityResponse {
        return service.availability.getAvailability(hotelId, dateStart, dateEnd, roomCategoryId)
    }
}
