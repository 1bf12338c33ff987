package etg.extranet.booking.details.ui

import etg.extranet.network.booking.model.BookingStatus

/**
 * Dates are formatted on demand; the caller passes the device's 24-hour setting when rendering.
 */
data class Status(
    val bookingStatus: BookingStatus,
    val isActive: Boolean,
    val hasPaymentErrors: Boolean,
    val orderId: Int,
    val bookingDates: String,
    val nightsCount: Int,
    val formatDate: (is24HourFormat: Boolean) -> String,
)
