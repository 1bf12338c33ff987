/*
 * Keeps one lazily created GuruRepository shared by all callers; passing hotel info re-initializes
 * it, which clears loaded settings.
 */
package etg.extranet.guru.repository

import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.network.MobstranetService

class GuruRepositoryHolder(private val mobstranet: MobstranetService) {
    private val guruRepository: GuruRepository by lazy { GuruRepository(mobstranet) }

    fun getGuruRepo(hotelInfo: HotelNavigationInfo? = null): GuruRepository {
        hotelInfo?.let { guruRepository.initRepository(it) }
        // Throws IllegalStateException when no hotel info was ever given.
        check(guruRepository.hotelInfoFlowIsInitialized()) {
            "GuruRepository should be initialized with hotelInfo"
        }
        return guruRepository
    }
}
