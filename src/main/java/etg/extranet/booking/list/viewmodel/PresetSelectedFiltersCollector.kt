package etg.extranet.booking.list.viewmodel

import etg.extranet.booking.list.entity.Filter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Puts status, payment and date filters in their default chip look whenever the preset tab is not
 * index 0, since the preset tab then shows the choice. Hotel and sorting filters pass through
 * unchanged.
 */
internal class PresetSelectedFiltersCollector(
    private val collector: FlowCollector<List<Filter>>,
    private val model: BookingListViewModel
) : FlowCollector<List<Filter>> {

    override suspend fun emit(value: List<Filter>) {
        val selectedFilters = value.map { filter ->
            when (filter) {
                is Filter.Hotels -> filter
                is Filter.Status -> filter.copy(isUiDefaultState = isPresetTabSelected())
                is Filter.Payment -> filter.copy(isUiDefaultState = isPresetTabSelected())
                is Filter.DateFilter.CreatedAt -> filter.copy(isUiDefaultState = isPresetTabSelected())
                is Filter.DateFilter.CheckIn -> filter.copy(isUiDefaultState = isPresetTabSelected())
                is Filter.DateFilter.CheckOut -> filter.copy(isUiDefaultState = isPresetTabSelected())
                is Filter.Sorting -> filter
            }
        }
        collector.emit(selectedFilters)
    }

    /**
     * Read on each emit, so a tab change shows only with the next filter list.
     */
    private fun isPresetTabSelected() = model.presetSelectedTab.flow.value != 0
}
