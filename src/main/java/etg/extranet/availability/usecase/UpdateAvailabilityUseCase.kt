/*
 * Sends availability dates for one hotel room category through the service's availability API;
 * isNewRestrictions picks updateAvailabilityV2, otherwise updateAvailability is called with the
 * same arguments.
 */
package etg.extranet.availability.usecase

import etg.extranet.network.MobstranetService
import etg.extranet.network.availability.model.Date

suspend fun MobstranetService.UpdateAvailabilityUseCase(
    isNewRestrictions: Boolean,
    hotelId: Int,
    roomCategoryId: Int,
    dates: List<Date>
) {
    if (isNewRestrictions) {
        availability.updateAvailabilityV2(hotelId, roomCategoryId, dates)
    } else {
        availability.updateAvailability(hotelId, roomCategoryId, dates)
    }
}
