/*
 * Builds booking-list request parameters from the page and size the caller passes, plus the filter
 * values stored in a shared filters repository. The status is read first because it decides which
 * check-out range is sent. Every other filter is copied straight into the request.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.repository.FiltersRepository
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.request.BookingListParameters

fun FunctionalUseCaseContext.GetBookingListParametersUseCase(page: Int, size: Int): BookingListParameters {

    val filtersRepository: FiltersRepository = component<FiltersRepository>()
    val bookingStatus = filtersRepository.getBookingStatus()
    // The check-out date filter depends on the selected booking status
    val checkOutDates = when (bookingStatus) {
        BookingStatus.ENDED -> filtersRepository.getCheckOutDatesForEndedBooking()
        BookingStatus.COMPLETED -> filtersRepository.getCheckOutDatesForActiveBooking()
        else -> filtersRepository.getCheckOutDates()
    }
    return BookingListParameters(
        page = page,
        size = size,
        search = filtersRepository.getSearch(),
        paymentModel = filtersRepository.getPaymentModel(),
        status = bookingStatus,
        orderBy = filtersRepository.getSortingOrder(),
        sortingType = filtersRepository.getSortingDirection(),
        hotelId = filtersRepository.getHotelId(),
        createdAtDates = filtersRepository.getCreatedAtDates(),
        checkInDates = filtersRepository.getCheckInDates(),
        checkOutDates = checkOutDates,
    )
}
