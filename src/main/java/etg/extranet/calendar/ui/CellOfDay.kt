/*
 * Draws one calendar day as a clickable cell and works out how its selection border joins the
 * neighbouring days of its week. CellOfDay colours the cell by the day's status and shows the day
 * number, an optional lock icon and a count. Clicks go through a CellOfDayState, which either
 * comes from the caller's provider or is built here over the shared selectedDates set. The cell
 * reports its screen bounds to that state and hands the state back through onCellOfDayCreated.
 * getSelectedStatus reads the same selectedDates set to pick the border segments.
 */
package etg.extranet.calendar.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import etg.extranet.calendar.state.CellOfDayState
import etg.extranet.calendar.state.DayState
import etg.extranet.calendar.state.SelectionState
import etg.extranet.calendar.state.WeekDays
import etg.extranet.calendar.ui.utils.BorderOfCell
import etg.extranet.calendar.ui.utils.drawSegmentedBorder
import etg.extranet.network.availability.model.Date
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

import java.time.LocalDate

@Composable
fun <T : SelectionState> CellOfDay(
    modifier: Modifier = Modifier,
    status: Date.Status = Date.Status.CLOSED,
    showLock: Boolean = true,
    count: Int = 0,
    state: DayState<T>,
    selectionDisabled: Boolean = false,
    activeTextColor: Color = ExtranetColor.black,
    inactiveTextColor: Color = ExtranetColor.grayDisabled,
    onDateClick: (LocalDate) -> Unit = {},
    weekDays: WeekDays,
    selectedDates: MutableSet<LocalDate>,
    cellOfDayStateProvider: (LocalDate) -> CellOfDayState?,
    onCellOfDayCreated: (CellOfDayState) -> Unit,
) {
    val date = state.date
    val selectionState = state.selectionState

    // Today counts as active. Past dates get no status colour, lock or count, and cannot be
    // clicked.
    val isActive = date >= LocalDate.now()

    val source = remember { MutableInteractionSource() }

    // Days shown from another month, and every day while selection is disabled, draw a transparent
    // border whatever selectionState reports.
    val isSelected = if (state.isFromCurrentMonth && !selectionDisabled) {
        selectionState.isDateSelected(date)
    } else {
        false
    }

    val background = when (status) {
        Date.Status.OPENED -> ExtranetColor.transparentGreen
        Date.Status.CLOSED -> ExtranetColor.red
        Date.Status.ERROR -> ExtranetColor.slightlyGrayAviaB2B
        Date.Status.UNKNOWN -> ExtranetColor.transparent
    }

    // A state from the provider is reused as is; otherwise a new one is built on this composition.
    // Its onSelected changes selectedDates before notifying selectionState and onDateClick, so
    // both callbacks already see the updated set.
    val cellOfDayState = cellOfDayStateProvider(date) ?: CellOfDayState(
        date = date,
        onSelected = {
            if (it) {
                selectedDates.add(date)
            } else {
                selectedDates.remove(date)
            }
            selectionState.onDateSelected(date)
            onDateClick(date)
        },
        isSelected = { selectedDates.contains(date) }
    )

    // The bounds are stored whenever the global position is reported, so the state holds the
    // cell's latest place in the root. A click flips the state's own isSelected(), which reads
    // selectedDates, not the local isSelected. Clicks are only enabled on active days and show no
    // ripple.
    val finalModifier = modifier
        .onGloballyPositioned { coordinates ->
            cellOfDayState.setCord(coordinates.boundsInRoot())
        }
        .background(
            color = if (isActive) { background } else { ExtranetColor.transparent }
        )
        .drawSegmentedBorder(
            3.dp,
            if (isSelected) ExtranetTheme.colorScheme.secondaryBrandColor else ExtranetColor.transparent,
            20,
            getSelectedStatus(state, weekDays, selectedDates),
            false
        )
        .fillMaxSize()
        .clickable(
            interactionSource = source,
            indication = null,
            enabled = isActive,
            role = Role.Button,
            onClick = { cellOfDayState.setSelection(!cellOfDayState.isSelected()) }
        )

    Column(
        modifier = finalModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .padding(top = 3.dp)
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Inactive days pad the number by 6.dp on every side and use the inactive colour.
            Text(
                text = date.dayOfMonth.toString(),
                modifier = Modifier.padding(if (!isActive) 6.dp else 0.dp),
                color = if (isActive) activeTextColor else inactiveTextColor,
                style = ExtranetTheme.typography.titleMedium,
                textAlign = TextAlign.Center
            )

            if (showLock && isActive) {
                Icon(
                    painter = painterResource(R.drawable.ic_lock),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .size(20.dp)
                        .align(Alignment.CenterVertically),
                    tint = ExtranetColor.brandEtg
                )
            }
        }

        // The count line appears only on active days, so past cells show just the number.
        if (isActive) {
            Text(
                text = count.toString(),
                modifier = Modifier.padding(bottom = 3.dp),
                style = ExtranetTheme.typography.body1,
                textAlign = TextAlign.Center
            )
        }
        // This runs on every recomposition of the column content, so the callback can receive the
        // same state, or a rebuilt one, many times.
        onCellOfDayCreated(cellOfDayState)
    }
}

// Picks which border segments to draw, depending on whether the neighbouring days of the week are selected.
fun <T : SelectionState> getSelectedStatus(
    state: DayState<T>,
    daysOfWeek: WeekDays,
    selectedDates: Set<LocalDate>,
): BorderOfCell {
    // Example: with days Mon to Sun and state.day Tue at index 1, previous is Mon and next is Wed.
    // If only Wed is in selectedDates, the result is Start.
    val index = daysOfWeek.days.indexOf(state.day)
    val isFirst = index == 0
    val isLast = index == daysOfWeek.days.lastIndex

    val previous = if (!isFirst) daysOfWeek.days[index - 1] else null
    val next = if (!isLast) daysOfWeek.days[index + 1] else null

    // A missing neighbour counts as not selected. A run of selected days is therefore always
    // closed at the first and last day of the week.
    val previousNotSelected = if (previous != null) !selectedDates.contains(previous.date) else true
    val nextNotSelected = if (next != null) !selectedDates.contains(next.date) else true

    // Start means only the next day is selected, End means only the previous day is selected, and
    // Center means both are. This cell's own selection is not checked here.
    return when {
        previousNotSelected && nextNotSelected -> BorderOfCell.Full
        previousNotSelected -> BorderOfCell.Start
        nextNotSelected -> BorderOfCell.End
        else -> BorderOfCell.Center
    }
}
