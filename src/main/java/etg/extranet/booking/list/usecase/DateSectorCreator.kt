/*
 * Decides whether a date chip goes between two adjacent bookings and builds it, comparing
 * created-at when sorted by creation and check-in otherwise, labeled Today, Tomorrow or day and
 * month.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.entity.BookingListItem
import etg.extranet.booking.list.entity.DateRange
import etg.extranet.booking.list.repository.FiltersRepository
import etg.extranet.network.booking.model.request.OrderBy
import java.time.LocalDateTime

class DateSectorCreator(
    private val datesInteractor: DatesInteractor,
    private val filtersRepository: FiltersRepository
) {
    fun map(
        before: BookingListItem.Booking?,
        after: BookingListItem.Booking?
    ): BookingListItem? {
        val checkInFrom = before?.let { getConditionDate(it)?.toLocalDate() }
        val checkInTo = after?.let { getConditionDate(it)?.toLocalDate() }

        // A chip is made for after's date when before is null or when the two dates fall on
        // different calendar days, with times ignored: before 10 Mar 18:00 and after 10 Mar 09:00
        // give null, while after 11 Mar gives an 11 Mar chip.
        val sector: LocalDateTime? = if (before == null) {
            getConditionDate(after)
        } else if (after != null && checkInFrom != null) {
            if (checkInFrom.isEqual(checkInTo)) {
                null
            } else {
                getConditionDate(after)
            }
        } else {
            null
        }

        return if (sector != null) {
            sector(sector)
        } else {
            null
        }
    }

    /**
     * Reads the sorting order on every call, so a changed order affects the next map.
     */
    private fun getConditionDate(booking: BookingListItem.Booking?) = if (filtersRepository.getSortingOrder() == OrderBy.CREATED_AT) {
        booking?.createdAt
    } else {
        booking?.checkIn
    }

    private fun sector(date: LocalDateTime): BookingListItem.DateChip {
        return when (datesInteractor.getDateRange(date)) {
            DateRange.OTHER -> {
                BookingListItem.DateChip.Date(datesInteractor.getDayMonthDate(date))
            }

            DateRange.TODAY -> BookingListItem.DateChip.Today
            DateRange.TOMORROW -> BookingListItem.DateChip.Tomorrow
        }
    }
}
