/*
 * Emits the current filters with the hotel filter dropped whenever the user has one hotel or none.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.entity.Filter
import etg.extranet.booking.list.repository.FiltersRepository
import etg.extranet.user.HotelsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ObserveFiltersChangingUseCase internal constructor(
    private val filtersRepository: FiltersRepository,
    private val hotelsRepository: HotelsRepository,
) {
    /**
     * combine emits only after both flows have produced a value, then again on each change of
     * either, so gaining a second hotel restores the hotel filter.
     */
    operator fun invoke(): Flow<List<Filter>> =
        filtersRepository.observeFiltersChanging().combine(hotelsRepository.hotelsFlow) { filters, hotels ->
            filters.filter {
                // The hotel filter only makes sense when the user has more than one hotel
                if (it is Filter.Hotels && hotels.size <= 1) {
                    return@filter false
                }
                true
            }
        }
}
