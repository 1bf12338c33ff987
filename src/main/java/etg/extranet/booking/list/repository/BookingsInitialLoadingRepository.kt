/*
 * Shares whether the bookings' initial load has completed, through a state flow that starts false.
 */
package etg.extranet.booking.list.repository

import kotlinx.coroutines.flow.MutableStateFlow

class BookingsInitialLoadingRepository {
    val initialLoadingCompleted = MutableStateFlow(false)
}
