package etg.extranet.booking.list.entity

import java.time.LocalDate

/* ----------  начало / конец  ---------- */
data class DateLayout(val start: LocalDate? = null, val end: LocalDate? = null)
