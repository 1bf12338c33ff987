/*
 * Lays out one calendar week as a row of day cells, matching each day to its plan entry in dates
 * to choose a status, a lock icon and a room count. Corners are rounded at the row's ends and
 * where a month begins. The row also passes the caller's cellOfDayStates map to each cell: reads
 * may use any date, while writes go under that cell's own date.
 */
package etg.extranet.calendar.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import etg.extranet.calendar.state.CellOfDayState
import etg.extranet.calendar.state.DayState
import etg.extranet.calendar.state.SelectionState
import etg.extranet.calendar.state.WeekDays
import etg.extranet.network.availability.model.Date

import java.time.LocalDate

@Composable
fun <T : SelectionState> WeekRow(
    weekDays: WeekDays,
    selectionState: T,
    modifier: Modifier = Modifier,
    onDayClick: (LocalDate) -> Unit = {},
    isSelectable: Boolean = false,
    useV2Restrictions: Boolean = false,
    dates: List<Date> = emptyList(),
    selectedDates: MutableSet<LocalDate>,
    cellOfDayStates: MutableMap<LocalDate, CellOfDayState>,
) {
    // A first week of the month is pushed to the end, so its days line up under their weekday
    // columns and the blank space sits on the left.
    Row(
        horizontalArrangement = if (weekDays.isFirstWeekOfTheMonth()) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 5.dp)
            .clip(RoundedCornerShape(10.dp))
            .wrapContentHeight()
    ) {
        weekDays.days.forEachIndexed { index, item ->
            val isFirstOrFirstOfCurrentMonth = index == 0 || item.date.dayOfMonth == 1
            val isLastElement = index == weekDays.days.size - 1
            val cellModifier = Modifier
                .clip(
                    if (isFirstOrFirstOfCurrentMonth && isLastElement) {
                        RoundedCornerShape(10.dp)
                    } else if (isLastElement) {
                        RoundedCornerShape(
                            topEnd = 10.dp,
                            bottomEnd = 10.dp,
                            topStart = 0.dp,
                            bottomStart = 0.dp
                        )
                    } else if (isFirstOrFirstOfCurrentMonth) {
                        RoundedCornerShape(
                            topStart = 10.dp,
                            bottomStart = 10.dp,
                            topEnd = 0.dp,
                            bottomEnd = 0.dp
                        )
                    } else {
                        RoundedCornerShape(0.dp)
                    }
                )
                .fillMaxWidth(1f / (7 - index))

            val dayState = DayState(item, selectionState)
            // When no entry has this day's planDate, the day shows UNKNOWN status, no lock and 0
            // rooms.
            val date = dates.firstOrNull {
                it.planDate == item.date
            }
            val hasDate = dates.any {
                it.planDate == item.date
            }
            // The flag picks which restriction field of the entry drives the lock icon.
            val hasRestrictions = if (useV2Restrictions) {
                date?.hasRestrictionsV2 ?: false
            } else {
                date?.hasRestrictions ?: false
            }
            val roomsCount = date?.availableRoomsCount ?: 0
            val dateStatus = if (hasDate) {
                date?.status ?: Date.Status.UNKNOWN
            } else {
                Date.Status.UNKNOWN
            }
            // The getter looks up any date. The setter always stores under this cell's date.
            val getCellState = { date: LocalDate -> cellOfDayStates[date] }
            val setCellState: (CellOfDayState) -> Unit = { newState ->
                cellOfDayStates[item.date] = newState
            }

            Box(
                modifier = cellModifier,
                contentAlignment = Alignment.Center,
            ) {
                // Cells can be clicked for selection only when isSelectable is true.
                CellOfDay(
                    status = dateStatus,
                    showLock = hasRestrictions,
                    count = roomsCount,
                    state = dayState,
                    selectionDisabled = !isSelectable,
                    onDateClick = onDayClick,
                    weekDays = weekDays,
                    selectedDates = selectedDates,
                    cellOfDayStateProvider = getCellState,
                    onCellOfDayCreated = setCellState,
                )
            }
        }
    }
}
