/*
 * Checks how DateSectorCreator decides whether a date chip goes between two neighbouring bookings,
 * and how DatesInteractor prints a stay's dates. The creator reads the sorting from the shared
 * FiltersRepository: with no sorting set it compares creation days, and after ARRIVAL_AT sorting
 * it compares check-in days.
 */
package etg.extranet.booking.list.usecase

import etg.extranet.booking.list.entity.BookingListItem
import etg.extranet.booking.list.repository.FiltersRepository
import etg.extranet.network.booking.model.BookingStatus
import etg.extranet.network.booking.model.request.OrderBy
import etg.extranet.network.booking.model.request.SortingDirection
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** The date chips between bookings and the stay dates printed on a card. */
class DateSectorCreatorTest {

    /**
     * Nine in the morning, so adding three hours still falls on the same day whenever the test
     * runs.
     */
    private val today = LocalDate.now().atTime(9, 0)
    private val filters = FiltersRepository()
    private lateinit var dates: DatesInteractor
    private lateinit var sectors: DateSectorCreator

    @Before
    fun setUp() {
        // Set before DatesInteractor is built, so month names come out in English as the expected
        // strings need.
        Locale.setDefault(Locale.US)
        dates = DatesInteractor()
        sectors = DateSectorCreator(dates, filters)
    }

    /**
     * Only the creation and check-in times vary; every other field is fixed.
     */
    private fun booking(createdAt: LocalDateTime, checkIn: LocalDateTime) = BookingListItem.Booking(
        1, "Hotel", 10, "", BookingStatus.COMPLETED, 0, 2, 0, "Guest", "100", null, "", 1,
        checkIn, createdAt, true, false, false, null
    )

    @Test
    fun `bookings sorted by creation are grouped by their creation day`() {
        val first = booking(createdAt = today, checkIn = today.plusDays(5))
        val sameDay = booking(createdAt = today.plusHours(3), checkIn = today.plusDays(9))
        val tomorrow = booking(createdAt = today.plusDays(1), checkIn = today.plusDays(5))
        val later = booking(createdAt = LocalDateTime.of(2030, 3, 20, 12, 0), checkIn = today)

        // The first booking, with no previous one, gets its day's chip; a booking created on the
        // same day as the one before gets none, and a null current booking gets none.
        assertEquals(BookingListItem.DateChip.Today, sectors.map(null, first))
        assertNull(sectors.map(first, sameDay))
        assertEquals(BookingListItem.DateChip.Tomorrow, sectors.map(sameDay, tomorrow))
        // A day that is neither today nor tomorrow is printed as the day number and the full month
        // name.
        assertEquals(BookingListItem.DateChip.Date("20 March"), sectors.map(tomorrow, later))
        assertNull(sectors.map(later, null))
    }

    @Test
    fun `any other sorting groups bookings by their check-in day`() {
        runBlocking { filters.setSorting(SortingDirection.ASCENDING, OrderBy.ARRIVAL_AT) }
        val first = booking(createdAt = today, checkIn = today.plusDays(1))
        // Created four days earlier but checking in on the same day as the first, so under
        // check-in grouping no chip is added.
        val sameCheckIn = booking(createdAt = today.minusDays(4), checkIn = today.plusDays(1))

        assertEquals(BookingListItem.DateChip.Tomorrow, sectors.map(null, first))
        assertNull(sectors.map(first, sameCheckIn))
    }

    @Test
    fun `stay dates show the year once within a year and in full across years`() {
        // Within one year the year is written once, at the end, with short month names; across
        // years both dates are written as day.month.year. Times of day play no part.
        assertEquals(
            "12 Mar - 15 Mar 2030",
            dates.formatStayDates(LocalDateTime.of(2030, 3, 12, 14, 0), LocalDateTime.of(2030, 3, 15, 12, 0))
        )
        assertEquals(
            "30.12.2030 - 02.01.2031",
            dates.formatStayDates(LocalDateTime.of(2030, 12, 30, 14, 0), LocalDateTime.of(2031, 1, 2, 12, 0))
        )
    }
}
