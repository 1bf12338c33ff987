package etg.extranet.calendar.state

import androidx.compose.ui.geometry.Rect
import java.time.LocalDate

/**
 * A drawn day cell: its bounds in root coordinates, used to find the cell under a drag, and its
 * selection, which is read and written through the given functions.
 */
class CellOfDayState(
    val date: LocalDate,
    private val onSelected: (Boolean) -> Unit,
    val isSelected: () -> Boolean,
) {
    var cord: Rect = Rect.Zero
        private set

    fun setCord(bounds: Rect) {
        cord = bounds
    }

    fun setSelection(selected: Boolean) {
        onSelected(selected)
    }
}
