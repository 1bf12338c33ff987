/*
 * Looks up the hotel named by the screen's extracted parameters and, once on creation, reports its
 * room-category count to analytics.
 */
package etg.extranet.hotel.categories.viewmodel

import etg.extranet.core.presentation.ExtranetViewModel
import etg.extranet.core.usecase.ExtractParametersUseCase
import etg.extranet.hotel.categories.analytics.CategoryAnalytics
import etg.extranet.hotel.categories.model.HotelCategoriesParameters
import etg.extranet.user.HotelsRepository

internal class HotelCategoriesViewModel(
    private val hotelsRepository: HotelsRepository,
    private val extractParametersUseCase: ExtractParametersUseCase,
    private val analytics: CategoryAnalytics
) : ExtranetViewModel() {

    private val params = extractParametersUseCase(HotelCategoriesParameters::class)
    /**
     * Absent parameters yield hotel id 0, which still goes to the repository lookup.
     */
    private val hotelId = params?.hotelId ?: 0

    val hotel = hotelsRepository.getHotelOrder(hotelId)

    init {
        // Runs after hotel is assigned; reports 0 when the hotel or its categories are null.
        analytics.onRoomCategoryScreenOpened(hotel?.roomCategories?.size ?: 0)
    }
}
