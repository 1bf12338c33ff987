/*
 * Returns the hotel info state flow of the repository that is current when invoke is called,
 * without any mapping.
 */
package etg.extranet.guru.usecase

import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.hotel.module.navigation.HotelNavigationInfo

import kotlinx.coroutines.flow.StateFlow

class GetHotelInfoUsecase(
    private val repository: GuruRepositoryHolder,
) {
    operator fun invoke(): StateFlow<HotelNavigationInfo> {
        return repository.getGuruRepo().hotelInfoFlow
    }
}
