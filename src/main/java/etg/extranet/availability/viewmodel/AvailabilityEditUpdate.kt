/*
 * Saves edited availability dates for the model's hotel and category through the service, then
 * reports analytics. It sends a saved-changes event with false and, for overbooking edits, records
 * which count the user chose.
 */
package etg.extranet.availability.viewmodel

import etg.extranet.availability.state.OverbookingState
import etg.extranet.availability.usecase.UpdateAvailabilityUseCase
import etg.extranet.network.MobstranetService
import etg.extranet.network.availability.model.Date

internal suspend fun updateAvailabilityOnService(
    service: MobstranetService,
    model: AvailabilityEditViewModel,
    dates: List<Date>,
    isOverBooking: Boolean,
    overbookingState: OverbookingState?
) {
    val newReserVisionEnabled = model.isNewRestrictionScreenEnabled.value

    service.UpdateAvailabilityUseCase(
        newReserVisionEnabled,
        model.parameters?.hotelId ?: 0,
        model.parameters?.categoryId ?: 0,
        dates
    )

    model.analytics.onEditRNAScreenSavedChanges(false)

    if (isOverBooking) {
        // Only RECOMMENDED_STATE counts as the recommended choice; any other state, null included,
        // is tracked as the user's own count.
        when (overbookingState) {
            OverbookingState.RECOMMENDED_STATE -> model.analytics.onOverbookingScreenSetRecommendedCountClicked()
            else -> model.analytics.onOverbookingScreenSetMyCountClicked()
        }
    }
}
