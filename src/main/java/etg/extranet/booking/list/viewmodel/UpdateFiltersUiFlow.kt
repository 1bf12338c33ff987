/*
 * Turns any source flow into a flow of filter lists. Each collect subscribes to source anew,
 * through a fresh UpdateFiltersUiCollector that wraps the downstream collector and the booking
 * list model.
 */
package etg.extranet.booking.list.viewmodel

import etg.extranet.booking.list.entity.Filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateFiltersUiFlow(
    private val source: Flow<Any>,
    private val model: BookingListViewModel,
) : Flow<List<Filter>> {
    override suspend fun collect(collector: FlowCollector<List<Filter>>) {
        source.collect(
            UpdateFiltersUiCollector(
                collector = collector,
                model = model,
            )
        )
    }
}
