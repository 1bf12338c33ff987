/*
 * Renders one calendar month as a capitalized title above rows of weeks, each drawn by WeekRow.
 * The caller's monthContainer wraps the week rows and hands back padding, which is applied to the
 * inner column together with the given modifier. Weeks come from getWeeks on the month, and the
 * full dates list is filtered per week so each row gets only entries whose planDate falls in that
 * week. The selection state, click callback, selectedDates and cellOfDayStates go unchanged to
 * every row, so all rows share the same mutable set and map.
 */
package etg.extranet.calendar.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import etg.extranet.calendar.state.CellOfDayState
import etg.extranet.calendar.state.SelectionState
import etg.extranet.calendar.ui.utils.getWeeks
import etg.extranet.network.availability.model.Date
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun <T : SelectionState> Month(
    selectionState: T,
    showAdjacentMonths: Boolean,
    currentMonth: YearMonth,
    daysOfWeek: List<DayOfWeek>,
    today: LocalDate,
    modifier: Modifier = Modifier,
    dates: List<Date> = emptyList(),
    onClick: (LocalDate) -> Unit = {},
    isClearSelectedDates: Boolean = false,
    isNewRestrictionEnabled: Boolean = false,
    monthContainer: @Composable (
        @Composable
        (PaddingValues) -> Unit
    ) -> Unit,
    selectedDates: MutableSet<LocalDate>,
    cellOfDayStates: MutableMap<LocalDate, CellOfDayState>,
   ) {

    // The name is lowercased and then only its first character is uppercased, so "JANUARY" or
    // "january" both become "January", followed by a space and the year.
    val monthTitle = currentMonth.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())
        .lowercase()
        .replaceFirstChar { it.uppercase() } + " ${currentMonth.year}"
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = monthTitle,
            modifier = Modifier.padding(15.dp),
            style = ExtranetTheme.typography.body2Bold
        )
        // The modifier parameter is applied here to the inner column of weeks, not to the outer
        // column that holds the title.
        monthContainer { paddingValues ->
            Column(
                modifier.padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // daysOfWeek must not be empty, since first() throws on an empty list; its first
                // element sets the week start.
                currentMonth.getWeeks(
                    includeAdjacentMonths = showAdjacentMonths,
                    firstDayOfTheWeek = daysOfWeek.first(),
                    today = today
                ).forEach { week ->

                    val weekDates = dates.filter { date ->
                        week.days.map { it.date }.contains(date.planDate)
                    }

                    // Rows are selectable only when isClearSelectedDates is false.
                    WeekRow(
                        weekDays = week,
                        selectionState = selectionState,
                        onDayClick = onClick,
                        isSelectable = !isClearSelectedDates,
                        useV2Restrictions = isNewRestrictionEnabled,
                        dates = weekDates,
                        selectedDates = selectedDates,
                        cellOfDayStates = cellOfDayStates
                    )
                }
            }
        }
    }
}
