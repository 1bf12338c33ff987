/*
 * Keeps the booking list's filter and sorting choices in memory, publishes them as state flows and
 * formats them into request values. Each setter replaces one immutable filter with a copy, then
 * emits either a fresh list of all six filters or the sorting object; search is stored but never
 * emitted. Getters read the fields directly, turning applied date filters into ISO date strings
 * and unapplied ones into null. applyDefaults resets the six filters but leaves sorting and search
 * alone.
 */
package etg.extranet.booking.list.repository

import etg.extranet.booking.list.entity.Filter
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.DateFilter
import etg.extranet.network.booking.model.Hotel
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FiltersRepository {
    /**
     * Formats a LocalDate as year-month-day, for example 2024-03-05.
     */
    private val dateFormatter = DateTimeFormatter.ISO_DATE
    /**
     * Null when no search text is set, because setSearch stores empty input as null.
     */
    private var search: String? = null

    private var hotelsFilter = Filter.Hotels()
    private var statusFilter = Filter.Status()
    private var paymentFilter = Filter.Payment()

    private var createdAtFilter = Filter.DateFilter.CreatedAt()
    private var checkInFilter = Filter.DateFilter.CheckIn()
    private var checkOutFilter = Filter.DateFilter.CheckOut()

    /**
     * Defaults to descending by creation time, and applyDefaults never resets it.
     */
    private var sortingFilter = Filter.Sorting(
        sorting = SortingDirection.DESCENDING,
        orderBy = OrderBy.CREATED_AT,
    )

    /**
     * Created on first access from the current fields, then kept in step by re-emitting
     * getFiltersList after every change.
     */
    private val filters by lazy { MutableStateFlow(getFiltersList()) }
    private val sorting by lazy { MutableStateFlow(sortingFilter) }

    /**
     * The six filters always come in this fixed order: hotels, status, payment, created-at,
     * check-in, check-out.
     */
    private fun getFiltersList(): List<Filter> {
        return listOf(
            this.hotelsFilter,
            this.statusFilter,
            this.paymentFilter,
            this.createdAtFilter,
            this.checkInFilter,
            this.checkOutFilter,
        )
    }

    fun observeSortingFilterChanging(): StateFlow<Filter.Sorting> = sorting.asStateFlow()

    fun observeFiltersChanging(): StateFlow<List<Filter>> = filters.asStateFlow()

    suspend fun setHotels(hotel: Hotel?) {
        // The field must be reassigned before emitting, because getFiltersList reads the fields.
        hotelsFilter = hotelsFilter.copy(hotel = hotel)
        filters.emit(getFiltersList())
    }

    suspend fun setStatus(status: BookingStatus?) {
        statusFilter = statusFilter.copy(status = status)
        filters.emit(getFiltersList())
    }

    suspend fun setPayment(payment: PaymentModel?) {
        paymentFilter = paymentFilter.copy(model = payment)
        filters.emit(getFiltersList())
    }

    suspend fun setSorting(sorting: SortingDirection, orderBy: OrderBy) {
        sortingFilter = sortingFilter.copy(sorting = sorting, orderBy = orderBy)
        // Sorting has its own flow, so changing it never emits the filters list.
        this.sorting.emit(sortingFilter)
    }

    suspend fun setCreatedAtDates(start: LocalDate?, end: LocalDate?) {
        createdAtFilter = createdAtFilter.copy(start = start, end = end)
        filters.emit(getFiltersList())
    }

    suspend fun setCheckInDates(start: LocalDate?, end: LocalDate?) {
        checkInFilter = checkInFilter.copy(start = start, end = end)
        filters.emit(getFiltersList())
    }

    suspend fun setCheckOutDates(start: LocalDate?, end: LocalDate?) {
        checkOutFilter = checkOutFilter.copy(start = start, end = end)
        filters.emit(getFiltersList())
    }

    /**
     * These read the field rather than the flow and return the latest value synchronously.
     */
    fun getSortingOrder() = sortingFilter.orderBy
    fun getSortingDirection() = sortingFilter.sorting

    fun getSearch(): String? = search

    fun getCreatedAtDates(): DateFilter? {
        // When the filter is not applied, null is returned and the request carries no created-at
        // range; a missing start or end becomes a null bound.
        return if (createdAtFilter.applied) {
            DateFilter(
                fromDate = createdAtFilter.start.toFormattedDate(),
                toDate = createdAtFilter.end.toFormattedDate(),
            )
        } else {
            null
        }
    }

    fun getCheckInDates(): DateFilter? {
        return if (checkInFilter.applied) {
            DateFilter(
                fromDate = checkInFilter.start.toFormattedDate(),
                toDate = checkInFilter.end.toFormattedDate(),
            )
        } else {
            null
        }
    }

    fun getCheckOutDates(): DateFilter? {
        return if (checkOutFilter.applied) {
            DateFilter(
                fromDate = checkOutFilter.start.toFormattedDate(),
                toDate = checkOutFilter.end.toFormattedDate(),
            )
        } else {
            null
        }
    }

    /**
     * Covers check-out from today onward with no upper bound, whatever the stored check-out filter
     * holds.
     */
    fun getCheckOutDatesForActiveBooking() = DateFilter(
        fromDate = LocalDate.now().toFormattedDate(),
        toDate = null,
    )

    /**
     * Ends yesterday, so it never overlaps the active range, which starts today.
     */
    fun getCheckOutDatesForEndedBooking() = DateFilter(
        fromDate = null,
        toDate = LocalDate.now().minusDays(1).toFormattedDate(),
    )

    /**
     * A missing date stays null instead of being formatted.
     */
    private fun LocalDate?.toFormattedDate(): String? {
        return this?.format(dateFormatter)
    }

    /**
     * All six filters are reset before a single emission; sorting and search keep their values.
     */
    suspend fun applyDefaults() {
        hotelsFilter = Filter.Hotels()
        statusFilter = Filter.Status()
        paymentFilter = Filter.Payment()

        createdAtFilter = Filter.DateFilter.CreatedAt()
        checkInFilter = Filter.DateFilter.CheckIn()
        checkOutFilter = Filter.DateFilter.CheckOut()

        filters.emit(getFiltersList())
    }

    fun getHotelId(): Int? {
        // Null when no hotel is chosen.
        return hotelsFilter.hotel?.id
    }

    fun getBookingStatus() = statusFilter.status

    fun getPaymentModel() = paymentFilter.model

    fun setSearch(text: String) {
        // Empty text clears the search to null, while whitespace-only text is stored as is;
        // nothing is emitted, so callers read it through getSearch.
        this.search = text.ifEmpty { null }
    }
}
