/*
 * Describes whether a booking can be paid or reported now, or only after a cancellation time. It
 * computes the remaining time through an injected clock function.
 */
package etg.extranet.booking.details.ui

import java.time.Duration
import java.time.LocalDateTime

sealed class PaymentReport {
    companion object{
        const val HOURS_IN_DAY = 24
        const val MINUTES_IN_HOUR = 60
    }
    data object Available: PaymentReport()

    data class CancelBooking(
        val cancellationAvailableIn: LocalDateTime,
        val cancellationDisabled: Boolean,
        val timeToCancellation: TimeToCancellation,
        private val retrieveTime: (LocalDateTime) -> Duration
    ): PaymentReport(){
        /**
         * The duration comes from the injected function, so each call can return a different value
         * as time passes.
         */
        fun retrieveCancellationDuration(): Duration {
            return retrieveTime(cancellationAvailableIn)
        }
    }

    enum class TimeToCancellation {
        LESS_THAN_HOUR, LESS_THAN_DAY, MORE_THAN_DAY
    }
}
