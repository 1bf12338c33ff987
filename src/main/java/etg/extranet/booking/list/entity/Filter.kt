/*
 * Models each booking-list filter as a sealed hierarchy, so a `when` over `Filter` can cover every
 * kind exhaustively. Each subtype derives `applied` from whether its nullable value is set. The
 * `isUiDefaultState` flags are carried alongside but not read by this code. Data classes let a
 * caller replace a filter with a `copy` that changes one field.
 */
package etg.extranet.booking.list.entity

import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.Hotel
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import java.time.LocalDate

sealed class Filter {

    /**
     * True when the filter holds a value; each subtype computes it from its own fields rather than
     * storing it.
     */
    abstract val applied: Boolean

    sealed class DateFilter(
        open val isUiDefaultState: Boolean = false
    ) : Filter() {

        abstract val start: LocalDate?
        abstract val end: LocalDate?

        data class CreatedAt(
            override val start: LocalDate? = null,
            override val end: LocalDate? = null,
            override val isUiDefaultState: Boolean = false
        ) : DateFilter(isUiDefaultState) {

            // Only `start` decides here, so a range with just `end` set counts as not applied,
            // unlike `CheckIn` and `CheckOut`.
            override val applied: Boolean
                get() = start != null
        }

        data class CheckIn(
            override val start: LocalDate? = null,
            override val end: LocalDate? = null,
            override val isUiDefaultState: Boolean = false
        ) : DateFilter() {

            /**
             * Either bound alone is enough, so an open-ended range with only an end date still
             * counts as applied.
             */
            override val applied: Boolean
                get() = start != null || end != null
        }

        data class CheckOut(
            override val start: LocalDate? = null,
            override val end: LocalDate? = null,
            override val isUiDefaultState: Boolean = false
        ) : DateFilter() {

            override val applied: Boolean
                get() = start != null || end != null
        }
    }

    data class Hotels(
        val hotel: Hotel? = null,
        val isUiDefaultState: Boolean = false
    ) : Filter() {

        override val applied: Boolean
            get() = hotel != null
    }

    data class Payment(
        var model: PaymentModel? = null,
        val isUiDefaultState: Boolean = false
    ) : Filter() {

        override val applied: Boolean
            get() = model != null
    }
    data class Status(
        val status: BookingStatus? = null,
        val isUiDefaultState: Boolean = false
    ) : Filter() {

        override val applied: Boolean
            get() = status != null
    }

    data class Sorting(
        val sorting: SortingDirection,
        val orderBy: OrderBy
    ) : Filter() {

        /**
         * Always false, whatever the direction or field, so a sort order never counts as an
         * applied filter.
         */
        override val applied: Boolean
            get() = false
    }
}
