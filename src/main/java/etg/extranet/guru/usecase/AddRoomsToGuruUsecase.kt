/*
 * Forwards a list of room render models to the current guru repository as a room status update.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.network.booking.model.GuruAvailabilityReason

class AddRoomsToGuruUsecase constructor(
    private val guruRepository: GuruRepositoryHolder
) {
    operator fun invoke(list: List<GuruRoomsRenderModel>) {
        // The update is tagged with the HOTELIER availability reason.
        guruRepository.getGuruRepo().updateRoomsStatus(list, GuruAvailabilityReason.HOTELIER)
    }
}
