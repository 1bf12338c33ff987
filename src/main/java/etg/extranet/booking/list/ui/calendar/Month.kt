/*
 * Value type pairing a YearMonth with its ordered list of Week rows.
 */
package etg.extranet.booking.list.ui.calendar

import java.time.YearMonth

data class Month(
    val yearMonth: YearMonth,
    val weeks: List<Week>
)
