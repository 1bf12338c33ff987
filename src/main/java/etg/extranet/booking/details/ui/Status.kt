package etg.extranet.booking.details.ui

import etg.extranet.network.booking.model.BookingStatus

/**
 * Dates are formatted on demand; the caller picks the tour variant when rendering.
 */
data class Status(
    val bookingStatus: BookingStatus,
    val isActive: Boolean,
    val hasPaymentErrors: Boolean,
    val orderId: Int,
    val bookingDates: String,
    val nightsCount: Int,
    val formatDate: (forTours: Boolean) -> String,
)
