/*
 * Turns a tapped filter chip into a settings request for its picker and publishes it through
 * requestFilterSettings. The request pairs the filter's current choice with the options the picker
 * can offer.
 */
package etg.extranet.booking.list.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.booking.list.entity.Filter
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.booking.list.usecase.GetUserHotelsUseCase
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import kotlinx.coroutines.launch

internal fun BookingListViewModel.onFilterClicked(filter: Filter) {
    viewModelScope.launch {
        // The when is an expression, so it must cover every Filter subtype. Enum-backed filters
        // offer every enum constant as their options. The hotel branch passes a new
        // GetUserHotelsUseCase instead of a list. Date filters carry only their current start and
        // end.
        requestFilterSettings.flow.value = when (filter) {
            is Filter.Hotels -> FilterSettings.Hotels(filter.hotel, GetUserHotelsUseCase())
            is Filter.Status -> FilterSettings.Status(filter.status, BookingStatus.values().toList())
            is Filter.Payment -> FilterSettings.Payment(filter.model, PaymentModel.values().toList())
            is Filter.Sorting -> FilterSettings.Sorting(
                filter.sorting,
                SortingDirection.values().toList(),
                filter.orderBy,
                OrderBy.values().toList()
            )
            is Filter.DateFilter.CreatedAt -> FilterSettings.Date.CreatedAt(filter.start, filter.end)
            is Filter.DateFilter.CheckIn -> FilterSettings.Date.CheckIn(filter.start, filter.end)
            is Filter.DateFilter.CheckOut -> FilterSettings.Date.CheckOut(filter.start, filter.end)
        }
    }
}
