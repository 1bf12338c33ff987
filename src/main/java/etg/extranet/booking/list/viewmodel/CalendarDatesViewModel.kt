/*
 * Holds the month list for a scrolling calendar and the chosen start/end dates. On creation it
 * loads the repository's initial months, appends ten more after the last one, publishes both
 * together and points initialIndex at the last initial month. loadNext appends ten further months
 * after the current tail. setInitialDates seeds the range, and setDate lets layoutDates derive the
 * new range from the current range and the tapped day.
 */
package etg.extranet.booking.list.viewmodel

import androidx.lifecycle.viewModelScope
import etg.extranet.booking.list.repository.CalendarRepository
import etg.extranet.booking.list.ui.calendar.Month
import etg.extranet.core.presentation.ExtranetViewModel
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CalendarDatesViewModel(
    private val calendarRepository: CalendarRepository
) : ExtranetViewModel() {
    val dates = property(listOf<Month>())

    val initialIndex = property<Int?>(null)

    val startDate = property<LocalDate?>(null)
    val endDate = property<LocalDate?>(null)

    private val loadNextMutex = Mutex()

    init {
        viewModelScope.launch {
            val initialDates = calendarRepository.initial().toMutableList()
            // If the initial load returns no months, nothing is published, so dates stays empty
            // and initialIndex stays null.
            initialDates.lastOrNull()?.let {
                val after = calendarRepository.after(it.yearMonth, 10)
                val allDates = initialDates + after
                dates.flow.value = allDates
                // Initial position is the last month of the initially loaded range
                initialIndex.flow.value = initialDates.lastIndex
            }
        }
    }

    fun loadNext() {
        viewModelScope.launch {
            // The lock makes overlapping calls run one at a time, so each call reads the tail left
            // by the previous append; otherwise two calls could both fetch the ten months after
            // the same tail.
            loadNextMutex.withLock {
                // With an empty list nothing is appended, so this does nothing until init has
                // published months.
                dates.flow.value.lastOrNull()?.let {
                    val after = calendarRepository.after(it.yearMonth, 10)
                    dates.flow.value = dates.flow.value + after
                }
            }
        }
    }

    fun setInitialDates(start: LocalDate?, end: LocalDate?) {
        startDate.flow.value = start
        endDate.flow.value = end
    }

    fun setDate(localDate: LocalDate) {
        val (start, end) = calendarRepository.layoutDates(startDate.value, endDate.value, localDate)

        startDate.flow.value = start
        endDate.flow.value = end
    }
}
