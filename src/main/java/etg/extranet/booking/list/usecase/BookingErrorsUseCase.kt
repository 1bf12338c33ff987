/*
 * Observes and overwrites one booking-list error held in a shared repository component.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.repository.BookingRequestErrorsRepository
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import etg.extranet.uikit.error.NetworkError
import kotlinx.coroutines.flow.Flow

fun FunctionalUseCaseContext.ObserveBookingListErrorsUseCase(): Flow<NetworkError?> = component<BookingRequestErrorsRepository>().error

/**
 * Takes only a non-null error, so it cannot reset the observed value back to null.
 */
fun FunctionalUseCaseContext.SetBookingListErrorUseCase(error: NetworkError) {
    component<BookingRequestErrorsRepository>().error.value = error
}
