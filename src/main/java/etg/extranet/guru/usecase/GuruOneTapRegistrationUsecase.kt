/*
 * Runs one-tap Guru registration for the given levels through the repository, then marks the hotel
 * as Guru-enabled in the stored hotel list.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.network.model.HotelGuruStateEnum

class GuruOneTapRegistrationUsecase(
    private val guruRepository: GuruRepositoryHolder,
    private val updateLocaleHotelGuruState: UpdateLocaleHotelGuruState,
) {
    suspend operator fun invoke(
        hotelId: Int,
        enabledLevels: List<Int>,
    ) {
        // The hotel state changes only after this call returns; if it throws, the stored hotel
        // keeps its old Guru state.
        guruRepository.getGuruRepo().processOneTapRegistration(enabledLevels = enabledLevels)
        updateLocaleHotelGuruState.invoke(hotelId, HotelGuruStateEnum.ENABLED)
    }
}
