package etg.extranet.booking.list.viewmodel

import etg.extranet.booking.list.entity.Filter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each filter list from the source on to the screen in the look the preset tab calls for.
 */
internal class UpdateFiltersUiCollector(
    private val collector: FlowCollector<List<Filter>>,
    private val model: BookingListViewModel,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        PresetSelectedFiltersCollector(collector, model).emit(value as List<Filter>)
    }
}
