/*
 * Bundles a booking's no-show penalty and cancellation policy with the price and date formatters
 * the penalties card uses.
 */
package etg.extranet.booking.details.ui

import android.content.Context
import android.text.format.DateFormat

import etg.extranet.network.booking.model.CancellationPolicy
import etg.extranet.network.booking.model.Penalty

import java.math.BigDecimal
import java.time.LocalDateTime

data class Penalties(
    val noShowPenalty: Penalty?,
    val cancellationPolicy: CancellationPolicy?,
    val formatPrice: (BigDecimal) -> String,
    private val formatDate: (LocalDateTime, is24HourFormat: Boolean) -> String,
) {
    /**
     * Reads the device's 12/24-hour clock setting from the context on every call, so a dated line
     * follows that setting.
     */
    fun formattedDate(time: LocalDateTime, context: Context): String = formatDate(
        time,
        DateFormat.is24HourFormat(context)
    )
}
