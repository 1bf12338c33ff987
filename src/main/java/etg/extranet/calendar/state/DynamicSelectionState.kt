package etg.extranet.calendar.state

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import etg.extranet.calendar.ui.utils.addOrRemoveIfExists
import etg.extranet.calendar.ui.utils.fillUpTo
import etg.extranet.calendar.ui.utils.startOrMax
import java.time.LocalDate

/**
 * Selected dates of the calendar, changed by clicks according to the selection mode. The
 * selection is Compose state, so cells reading it redraw when it changes.
 */
@Stable
class DynamicSelectionState(
    private val selectionMode: SelectionMode,
) : SelectionState {

    private var selection by mutableStateOf(emptyList<LocalDate>())

    val isAnyDateSelected: Boolean
        get() = selection.isNotEmpty()

    override fun isDateSelected(date: LocalDate): Boolean = selection.contains(date)

    /**
     * SINGLE: the date replaces the selection, or clears it when it was the selected one.
     * MULTIPLE: the date is added, or removed when already selected.
     * PERIOD: a date before the start starts a new period, a later date extends the period from
     * the start up to it (both ends included), and the start itself clears the selection.
     */
    override fun onDateSelected(date: LocalDate) {
        selection = when (selectionMode) {
            SelectionMode.SINGLE -> if (selection.firstOrNull() == date) emptyList() else listOf(date)
            SelectionMode.MULTIPLE -> selection.addOrRemoveIfExists(date)
            SelectionMode.PERIOD -> {
                val start = selection.startOrMax()
                when {
                    date.isBefore(start) -> listOf(date)
                    date.isAfter(start) -> selection.fillUpTo(date)
                    else -> emptyList()
                }
            }
        }
    }

    fun deleteSelectedDates() {
        selection = emptyList()
    }
}
