/*
 * One calendar row of dates; a partial week simply holds fewer than seven.
 */
package etg.extranet.booking.list.ui.calendar

import java.time.LocalDate

data class Week(
    val dates: List<LocalDate>
)
