package etg.extranet.booking.list.viewmodel

import etg.extranet.booking.list.entity.Filter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Marks status, payment and date filters as selected whenever the preset tab is not index 0. Hotel
 * and sorting filters pass through unchanged.
 */
internal class PresetSelectedFiltersCollector(
    private val collector: FlowCollector<List<Filter>>,
    private val model: BookingListViewModel
) : FlowCollector<List<Filter>> {

    override suspend fun emit(value: List<Filter>) {
        val selectedFilters = value.map { filter ->
            when (filter) {
                is Filter.Hotels -> filter
                is Filter.Status -> filter.copy(isSelected = isPresetTabSelected())
                is Filter.Payment -> filter.copy(isSelected = isPresetTabSelected())
                is Filter.DateFilter.CreatedAt -> filter.copy(isSelected = isPresetTabSelected())
                is Filter.DateFilter.CheckIn -> filter.copy(isSelected = isPresetTabSelected())
                is Filter.DateFilter.CheckOut -> filter.copy(isSelected = isPresetTabSelected())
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
