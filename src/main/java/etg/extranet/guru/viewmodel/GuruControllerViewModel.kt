/*
 * Reads the hotel navigation parameter once and hands it to the repository holder while the object
 * is being built. It then publishes the same value through the hotelInfo signal.
 */
package etg.extranet.guru.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.guru.repository.GuruRepositoryHolder
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuruControllerViewModel(
    extractParametersUseCase: ExtractParametersUseCase,
    guruRepoHolder: GuruRepositoryHolder
) : ExtranetViewModel() {
    private val hotelInfoParam: HotelNavigationInfo? by lazy {
        // If extraction throws, the parameter becomes null instead of the failure propagating.
        runCatching {
            extractParametersUseCase(HotelNavigationInfo::class)
        }.getOrNull()
    }

    val hotelInfo = signal<HotelNavigationInfo?>()

    init {
        guruRepoHolder.getGuruRepo(hotelInfoParam)
        updateHotelInfo()
    }

    private fun updateHotelInfo() {
        // The send runs in a coroutine, because a channel send can suspend until a receiver takes
        // the value.
        viewModelScope.launch(Dispatchers.IO) {
            hotelInfo.channel.send(hotelInfoParam)
        }
    }

}
