/*
 * Lays out one calendar row of day cells and gives each cell a display state from where its date
 * falls relative to an optional selected range. Dates are compared against the start and end dates
 * in a fixed order, and clicks are passed straight through to the caller.
 */
package etg.extranet.booking.list.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import java.time.LocalDate

/**
 * Sets alignEnd to push a short week to the right-hand side of the row.
 */
@Composable
fun WeekCell(
    modifier: Modifier = Modifier,
    alignEnd: Boolean = false,
    days: List<LocalDate>,
    // Start и End dates for selection.
    startDate: LocalDate? = null,
    endDate: LocalDate? = null,
    onCellClicked: (LocalDate) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = if (alignEnd) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each date is checked against the range by its own position, so the dates in days need
        // not be contiguous.
        days.forEachIndexed { index, date ->
            val cellState: DayCellState = when {
                // This case must come before the Leading case, so that a start date with no end
                // date shows as Single rather than Leading.
                startDate != null && startDate.isEqual(date) && endDate == null -> DayCellState.Single
                // When the start and end dates are the same day, this case wins and the cell shows
                // as Leading, not Trailing.
                startDate != null && startDate.isEqual(date) -> DayCellState.Leading
                endDate != null && endDate.isEqual(date) -> DayCellState.Trailing
                // Only dates strictly after the start and strictly before the end reach this case.
                // Both bounds must be set.
                startDate != null && startDate.isBefore(date) && endDate != null && endDate.isAfter(date) -> {
                    // The flags mark the first and the last cell of this row. With five days,
                    // index 0 gets leading=true and index 4 gets trailing=true.
                    DayCellState.Between(
                        leading = index == 0, trailing = (index == days.lastIndex)
                    )
                }
                else -> DayCellState.Common
            }

            // Each cell takes an equal share of the width left in a 7-day row.
            DayCell(
                modifier = modifier.fillMaxWidth(fraction = 1f / (7 - index)),
                state = cellState,
                date = date,
                onCellClicked = onCellClicked,
            )
        }
    }
}


/**
 * Shows five days from today, with a range from today to three days ahead. Today is Leading, the
 * next two days are Between, and the fourth day is Trailing.
 */
@Composable
@Preview(showBackground = true, locale = "en")
private fun WeekCellPreview() {
    WeekCell(
        alignEnd = false,
        days = List(5) {
            LocalDate.now().plusDays(it.toLong())
        },
        startDate = LocalDate.now(),
        endDate = LocalDate.now().plusDays(3),
        onCellClicked = {},
    )
}
