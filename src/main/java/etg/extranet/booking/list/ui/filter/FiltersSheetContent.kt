/*
 * Shows the editor that fits the filter type the view model currently requests. Each editor gets a
 * callback that first passes the new value to the view model and then refreshes the paged booking
 * list. When no filter is requested, nothing is drawn. Date filters share one editor, whose title
 * and change handler depend on the exact date subtype.
 */
package etg.extranet.booking.list.ui.filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.runtime.collectAsState

import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.booking.list.ui.HotelFilterSettings
import etg.extranet.booking.list.ui.PaymentTypeFilterSettings
import etg.extranet.booking.list.ui.SortingsFilterSettings
import etg.extranet.booking.list.ui.StatusFilterSettings
import etg.extranet.booking.list.ui.calendar.DateFilter
import etg.extranet.booking.list.viewmodel.BookingListViewModel
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.Hotel
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection

import java.time.LocalDate

@Composable
fun FiltersSheetContent(
    viewModel: BookingListViewModel
) {
    // The paging items are collected here only so that every callback below can refresh them after
    // a filter changes.
    val lazyBookingItems = viewModel.bookings.collectAsLazyPagingItems()
    // Collection starts from null, so nothing is shown until the first filter settings arrive.
    when (val filtersSettings = viewModel.requestFilterSettings.collectAsState(null).value) {
        is FilterSettings.Date -> {
            // The lambda is also keyed on filtersSettings, because it branches on the date
            // subtype. When the subtype changes, a new handler is built, so the change goes to the
            // matching view model method.
            val onDateChanged: (LocalDate?, LocalDate?) -> Unit
                    = remember(filtersSettings, viewModel, lazyBookingItems) {
                { startDate, endDate ->
                    when(filtersSettings) {
                        is FilterSettings.Date.CheckIn -> viewModel.onCheckInDateChanged(
                            startDate, endDate
                        )
                        is FilterSettings.Date.CheckOut -> viewModel.onCheckOutDateChanged(
                            startDate, endDate
                        )
                        is FilterSettings.Date.CreatedAt -> viewModel.onCreatedAtDatesChanged(
                            startDate, endDate
                        )
                    }
                    // The refresh comes after the view model call, so the list reloads only once
                    // the new dates have been handed over.
                    lazyBookingItems.refresh()
                }
            }
            DateFilterContent(filtersSettings, onDateChanged)
        }
        is FilterSettings.Hotels -> {

            // The hotel, payment, sorting and status callbacks do not read filtersSettings, so
            // they are remembered only against the view model and the paging items.
            val onHotelFilterChanged: (Hotel?) -> Unit = remember(viewModel, lazyBookingItems) {
                {
                    viewModel.onHotelsFiltersChanged(it)
                    lazyBookingItems.refresh()
                }
            }

            HotelFilterSettings(
                settings = filtersSettings,
                onHotelsListChanged = onHotelFilterChanged
            )
        }
        is FilterSettings.Payment -> {

            val onPayTypeChanged: (PaymentModel?) -> Unit = remember(viewModel, lazyBookingItems) {
                {
                    viewModel.onPaymentTypeChanged(it)
                    lazyBookingItems.refresh()
                }
            }

            PaymentTypeFilterSettings(
                settings = filtersSettings,
                onPaymentTypeChanged = onPayTypeChanged
            )
        }
        is FilterSettings.Sorting -> {

            // The callback takes the direction and the ordering together, so both are passed to
            // the view model in one call.
            val onSortingFilterChanged: (SortingDirection, OrderBy) -> Unit =
                remember(viewModel, lazyBookingItems) {
                    { sortDirection, orderBy ->
                        viewModel.onSortingChanged(
                            sortDirection,
                            orderBy
                        )
                        lazyBookingItems.refresh()
                    }
                }

            SortingsFilterSettings(
                sorting = filtersSettings,
                onSortingsChanged = onSortingFilterChanged
            )
        }
        is FilterSettings.Status -> {

            val onStatusFilterChanged: (BookingStatus?) -> Unit = remember(viewModel, lazyBookingItems) {
                {
                    viewModel.onStatusFilterChanged(it)
                    lazyBookingItems.refresh()
                }
            }

            StatusFilterSettings(
                settings = filtersSettings,
                onStatusChanged = onStatusFilterChanged
            )
        }
        // This branch matches the initial null value from collectAsState.
        null -> {}
    }
}

@Composable
private fun DateFilterContent(
    filtersSettings: FilterSettings.Date,
    onDateChanged: (LocalDate?, LocalDate?) -> Unit
) {

    // The title resource comes from the date subtype, so CheckIn, CheckOut and CreatedAt share one
    // calendar editor and differ only in their label.
    val title = when (filtersSettings) {
        is FilterSettings.Date.CheckIn -> R.string.check_in_label
        is FilterSettings.Date.CheckOut -> R.string.check_out_label
        is FilterSettings.Date.CreatedAt -> R.string.created_at_label
    }

    // The current start and end from the settings fill in the calendar. A null start or end is
    // passed on as it is.
    DateFilter(
        startDate = filtersSettings.start,
        endDate = filtersSettings.end,
        title = stringResource(title),
        onApplyClicked = onDateChanged
    )
}
