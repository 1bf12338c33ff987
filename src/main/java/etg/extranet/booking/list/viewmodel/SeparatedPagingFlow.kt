/*
 * Wraps a paging flow of bookings so that each emitted PagingData gets separator items from
 * model.dateSectorCreator between neighbouring bookings, widening the item type to
 * BookingListItem.
 */
package etg.extranet.booking.list.viewmodel

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import etg.extranet.booking.list.entity.BookingListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Inserts the items made by the date sector creator between neighbouring bookings
internal class SeparatedPagingFlow(
    private val upstream: Flow<PagingData<BookingListItem.Booking>>,
    private val model: BookingListViewModel
) : Flow<PagingData<BookingListItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<BookingListItem>>) {
        upstream.collect {
            // insertSeparators also calls the lambda at the list edges, where before or after is
            // null.
            collector.emit(
                it.insertSeparators { before, after ->
                    model.dateSectorCreator.map(before, after)
                }
            )
        }
    }
}
