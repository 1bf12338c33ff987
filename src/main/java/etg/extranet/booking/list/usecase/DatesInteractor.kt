/*
 * Formats booking dates as display strings and classifies a date as today, tomorrow or other
 * against the system clock; formatters are created once per instance and reused.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.entity.DateRange
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class DatesInteractor {
    private val fullDate = DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.getDefault())
    private val dayShortMonth = DateTimeFormatter.ofPattern("dd MMM", Locale.getDefault())
    private val dayMonth = DateTimeFormatter.ofPattern("dd MMMM")
    private val year = DateTimeFormatter.ofPattern("yyyy", Locale.getDefault())

    fun formatStayDates(checkIn: LocalDateTime, checkOut: LocalDateTime): String {
        // When check-out falls in a later calendar year than check-in, both dates are printed in
        // full; otherwise each shows day and short month, followed once by check-out's year.
        val isTheSameYear = checkOut.year - checkIn.year > 0

        return if (isTheSameYear) {
            checkIn.format(fullDate) + " - " + checkOut.format(fullDate)
        } else {
            checkIn.format(dayShortMonth) + " - " + checkOut.format(dayShortMonth) + " " + checkOut.format(
                year,
            )
        }
    }

    fun formatDate(date: LocalDateTime): String {
        return date.format(fullDate)
    }

    fun getDateRange(input: LocalDateTime): DateRange {
        val today = LocalDate.now()
        val tomorrow = today.plusDays(1)
        val date = input.toLocalDate()

        // Compares epoch days, so time of day is ignored: any time on today's date gives TODAY.
        return when {
            date.toEpochDay() == today.toEpochDay() -> DateRange.TODAY
            date.toEpochDay() == tomorrow.toEpochDay() -> DateRange.TOMORROW
            else -> DateRange.OTHER
        }
    }

    fun isDateActual(date: LocalDateTime) = date.isEqual(LocalDateTime.now()) || date.isAfter(LocalDateTime.now())

    fun getDayMonthDate(input: LocalDateTime): String = input.format(dayMonth)
}
