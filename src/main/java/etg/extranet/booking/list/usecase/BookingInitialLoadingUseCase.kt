/*
 * Observes and sets one repository flag that records whether the initial bookings load has
 * completed.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.repository.BookingsInitialLoadingRepository
import etg.extranet.core.usecase.FunctionalUseCaseContext
import etg.extranet.core.usecase.component
import kotlinx.coroutines.flow.Flow

fun FunctionalUseCaseContext.ObserveInitialBookingsLoadingUseCase(): Flow<Boolean> = component<BookingsInitialLoadingRepository>().initialLoadingCompleted

/**
 * Also accepts false, so a caller can mark the initial load as not completed again.
 */
fun FunctionalUseCaseContext.SetInitialBookingsLoadedUseCase(isLoaded: Boolean) {
    component<BookingsInitialLoadingRepository>().initialLoadingCompleted.value = isLoaded
}
