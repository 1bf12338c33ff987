/*
 * Takes one room out of Guru by asking the repository to set its availability status to disabled.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.network.booking.model.GuruAvailabilityReason

class RemoveRoomFromGuruUsecase(
    private val guruRepository: GuruRepositoryHolder,
) {
    operator fun invoke(room: GuruRoomsRenderModel) {
        // The single room is wrapped in a list because the repository call takes a batch of rooms.
        guruRepository.getGuruRepo().updateRoomsStatus(
            listOf = listOf(room),
            status = GuruAvailabilityReason.DISABLED,
        )
    }
}
