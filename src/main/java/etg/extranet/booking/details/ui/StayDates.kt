/*
 * Carries a stay's check-in and check-out dates, times and early or late flags, plus an injected
 * time formatter.
 */
package etg.extranet.booking.details.ui

import android.content.Context
import android.text.format.DateFormat
import java.time.LocalDateTime

data class StayDates(
    val checkInDate: String,
    val checkInTime: LocalDateTime,
    val isEarlyCheckIn: Boolean,
    val checkOutDate: String,
    val checkOutTime: LocalDateTime,
    val isLateCheckOut: Boolean,
    private val formatTime: (time: LocalDateTime, is24HourFormat: Boolean) -> String,
) {
    /**
     * Reads the device's 24-hour setting from the context on each call, then passes it to the
     * injected formatter.
     */
    fun formattedTime(time: LocalDateTime, context: Context): String =
        formatTime(time, DateFormat.is24HourFormat(context))
}
