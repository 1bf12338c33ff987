/*
 * Switches Guru on or off for the current hotel through the repository, then copies the new state
 * into the stored hotel list.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.network.model.HotelGuruStateEnum

class UpdateGuruRemote(
    private val repository: GuruRepositoryHolder,
    private val updateLocaleHotelGuruState: UpdateLocaleHotelGuruState,
) {
    suspend operator fun invoke(isEnabled: Boolean) {
        // The hotel id is read before the update, and local state changes only if updateGuru
        // returns; true maps to ENABLED, false to DISABLED.
        val hotelId = repository.getGuruRepo().hotelInfoFlow.value.hotelId
        repository.getGuruRepo().updateGuru(isEnabled = isEnabled)
        updateLocaleHotelGuruState.invoke(hotelId, if (isEnabled) HotelGuruStateEnum.ENABLED else HotelGuruStateEnum.DISABLED)
    }
}
