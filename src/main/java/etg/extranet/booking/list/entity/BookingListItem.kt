/*
 * Defines the item types of a booking list as a sealed hierarchy, so a when over BookingListItem
 * can cover Booking rows and DateChip entries exhaustively.
 */
package etg.extranet.booking.list.entity

import etg.extranet.network.booking.model.BookingStatus
import java.time.LocalDateTime

sealed class BookingListItem {

    /**
     * Payment state of a booking; only PrepaymentUntil carries data, a date held as a plain
     * String.
     */
    sealed class PaymentModel {
        data object Paid : PaymentModel()
        data object PostPay : PaymentModel()
        data object PrePay : PaymentModel()
        class PrepaymentUntil(val date: String): PaymentModel()
        data object Returned : PaymentModel()
        data object NotPaid : PaymentModel()
    }
    /**
     * hotelName, paymentStatus and guruDiscount are nullable; checkIn and createdAt stay
     * LocalDateTime beside the string fields.
     */
    data class Booking(
        val hotelId: Int,
        val hotelName: String?,
        val orderId: Int,
        val createdAtFormatted: String,
        val status: BookingStatus,
        val unreadMessagesCount: Int,
        val adultsCount: Int,
        val childrenCount: Int,
        val names: String,
        val price: String,
        val paymentStatus: PaymentModel?,
        val stayDate: String,
        val nightsCount: Int,
        val checkIn: LocalDateTime,
        val createdAt: LocalDateTime,
        val isActive: Boolean,
        val isChatAvailable: Boolean,
        val hasIncident: Boolean,
        val guruDiscount: String?
    ) : BookingListItem()


    /**
     * Today and Tomorrow are singletons; any other day uses Date.
     */
    sealed class DateChip : BookingListItem() {
        data object Today : DateChip()
        data object Tomorrow : DateChip()
        data class Date(val date: String) : DateChip()
    }
}
