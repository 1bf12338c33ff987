package etg.extranet.availability.formatter

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** The edit screen lists dates with errors as runs of days, one group a month. */
class DatesRangeFormatterTest {

    @Test
    fun `the same month of the next year starts its own group without an empty run`() {
        val dates = listOf(LocalDate.of(2026, 12, 30), LocalDate.of(2026, 12, 31), LocalDate.of(2027, 12, 1))
        assertEquals(
            "{2026-12=[[2026-12-30, 2026-12-31]], 2027-12=[[2027-12-01]]}",
            DatesRangeFormatter(dates) { it.toString() }.format(),
        )
    }
}
