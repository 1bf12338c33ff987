/*
 * Bundles paging, search, filters and sort order for requesting a booking list; unlike its
 * neighbours, it is not marked serializable.
 */
package etg.extranet.network.booking.model.request

import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.DateFilter
import etg.extranet.network.booking.model.PaymentModel

/**
 * Only page and size are required; sorting defaults to creation time, descending, and all other
 * filters default to null.
 */
data class BookingListParameters(
    val page: Int,
    val size: Int,
    val search: String? = null,
    val paymentModel: PaymentModel? = null,
    val status: BookingStatus? = null,
    val orderBy: OrderBy = OrderBy.CREATED_AT,
    val sortingType: SortingDirection = SortingDirection.DESCENDING,
    val hotelId: Int? = null,
    val createdAtDates: DateFilter? = null,
    val checkInDates: DateFilter? = null,
    val checkOutDates: DateFilter? = null,
)
