/*
 * Shares the latest booking network error through a state flow that starts as null.
 */
package etg.extranet.booking.list.repository

import etg.extranet.uikit.error.NetworkError
import kotlinx.coroutines.flow.MutableStateFlow

class BookingRequestErrorsRepository {
    val error = MutableStateFlow<NetworkError?>(null)
}
