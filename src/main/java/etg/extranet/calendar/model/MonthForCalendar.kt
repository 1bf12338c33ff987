/*
 * Pairs one year-month with the availability Date entries listed for it.
 */
package etg.extranet.calendar.model

import etg.extranet.network.availability.model.Date
import java.time.YearMonth

data class MonthForCalendar(
	val month: YearMonth,
	val days: List<Date>,
)
