/*
 * Keeps availability responses in memory in the order they were saved and answers lookups across
 * all of them. Where several responses match, the earliest saved one wins.
 */
package etg.extranet.network.availability

import etg.extranet.network.auth.model.RoomCategory
import etg.extranet.network.availability.model.AvailabilityResponse
import etg.extranet.network.availability.model.Date
import etg.extranet.network.availability.model.RateInfo

import java.time.LocalDate

class AvailabilityInMemoryRepository {
    private val availabilityResponses = mutableListOf<AvailabilityResponse>()

    fun saveResponse(response: AvailabilityResponse) {
        availabilityResponses.add(response)
    }

    fun getCategoryById(categoryId: Int): RoomCategory? =
        availabilityResponses.find { it.roomCategory.id == categoryId }?.roomCategory

    /**
     * Scans responses lazily in save order and returns the first Date whose planDate equals the
     * given day, or null.
     */
    fun getDateByLocalDate(date: LocalDate): Date? =
        availabilityResponses
            .asSequence()
            .flatMap { availabilityResponse ->
                availabilityResponse.dates.filter { it.planDate == date }
            }
            .firstOrNull()

    fun getRatesInfo(): List<RateInfo> =
        availabilityResponses.flatMap { it.ratesInfo }

    /**
     * Only the earliest saved response's currency is returned; null when nothing is saved.
     */
    fun getCurrency(): String? = availabilityResponses.firstOrNull()?.currency

    fun clear() {
        if (availabilityResponses.isNotEmpty()) {
            availabilityResponses.clear()
        }
    }
}
