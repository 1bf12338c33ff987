package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.repository.FiltersRepository
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.request.BookingListParameters

/**
 * Page and size pass through unchanged; every other field is read from FiltersRepository at call
 * time.
 */
fun FunctionalUseCaseContext.GetBookingListParametersUseCase(page: Int, size: Int): BookingListParameters {

    val filtersRepository: FiltersRepository = component<FiltersRepository>()
    val bookingStatus = filtersRepository.bookingStatus
    // The check-out date filter depends on the selected booking status
    val checkOutDates = when (bookingStatus) {
        // Only ENDED and COMPLETED get separate stored ranges; COMPLETED reads the active-booking
        // range, and every other status uses the shared one.
        BookingStatus.ENDED -> filtersRepository.checkOutDatesForEndedBooking
        BookingStatus.COMPLETED -> filtersRepository.checkOutDatesForActiveBooking
        else -> filtersRepository.checkOutDates
    }
    return BookingListParameters(
        page = page,
        size = size,
        search = filtersRepository.search,
        paymentModel = filtersRepository.paymentModel,
        status = bookingStatus,
        orderBy = filtersRepository.sortingOrder,
        sort = filtersRepository.sortingDirection,
        hotelId = filtersRepository.hotelId,
        createdAtDates = filtersRepository.createdAtDates,
        checkInDates = filtersRepository.checkInDates,
        checkOutDates = checkOutDates,
    )
}
