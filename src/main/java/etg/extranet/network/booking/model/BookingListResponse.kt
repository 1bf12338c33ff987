package etg.extranet.network.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Bookings response
 *
 * @constructor Create empty Bookings response
 */
@Serializable
data class BookingListResponse(
    val bookings: List<Booking> = emptyList(),
    @SerialName("is_last_page")
    val isLastPage: Boolean = true,
    val page: Int = 0,
    @SerialName("page_size")
    val pageSize: Int = 0,
    @SerialName("total_count")
    val totalCount: Int = 0
)
