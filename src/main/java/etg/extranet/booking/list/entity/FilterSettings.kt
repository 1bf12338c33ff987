/*
 * Describes booking-list filter and sort settings as a closed set of variants, each pairing a
 * current choice with its available options. A when over FilterSettings must cover every variant.
 */
package etg.extranet.booking.list.entity

import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.Hotel
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import java.time.LocalDate

sealed class FilterSettings {
    /**
     * selected is nullable, so a status can be left unchosen; nothing checks that it appears in
     * all.
     */
    data class Status(
        val selected: BookingStatus?,
        val all: List<BookingStatus>
    ) : FilterSettings()

    data class Payment(val selected: PaymentModel?, val all: List<PaymentModel>) : FilterSettings()

    data class Hotels(val selected: Hotel?, val all: List<Hotel>) : FilterSettings()

    /**
     * Unlike the other variants, both selections here are non-null, so a sorting direction and an
     * order are always set.
     */
    data class Sorting(
        val selectedSorting: SortingDirection,
        val sortings: List<SortingDirection>,
        val selectedOrder: OrderBy,
        val orders: List<OrderBy>
    ) : FilterSettings()

    /**
     * Groups three date kinds behind shared nullable start and end, so one branch can read either
     * bound from any of them.
     */
    sealed class Date : FilterSettings() {
        abstract val start: LocalDate?
        abstract val end: LocalDate?

        data class CreatedAt(
            override val start: LocalDate?,
            override val end: LocalDate?
        ) : Date()

        data class CheckOut(
            override val start: LocalDate?,
            override val end: LocalDate?
        ) : Date()

        data class CheckIn(
            override val start: LocalDate?,
            override val end: LocalDate?
        ) : Date()
    }
}
