package etg.extranet.booking.list.entity

import java.time.LocalDate

/* ----------  начало / конец  ---------- */
data class DateLayout(val checkIn: LocalDate? = null, val checkout: LocalDate? = null)
