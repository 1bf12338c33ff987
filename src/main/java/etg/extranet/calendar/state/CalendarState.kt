package etg.extranet.calendar.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

/**
 * State of a calendar; the selection state decides how clicked dates are selected.
 */
@Stable
class CalendarState<T : SelectionState>(
    val selectionState: T,
)

/**
 * Keeps one calendar state with a dynamic selection across recompositions.
 */
@Composable
fun rememberSelectableCalendarState(
    selectionMode: SelectionMode = SelectionMode.SINGLE,
): CalendarState<DynamicSelectionState> = remember(selectionMode) {
    CalendarState(DynamicSelectionState(selectionMode))
}
