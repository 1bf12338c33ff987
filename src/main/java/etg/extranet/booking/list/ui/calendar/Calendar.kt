/*
 * Shows a scrollable list of month grids for picking a date range, driven by
 * CalendarDatesViewModel flows. It seeds the model with the initial dates, then collects the
 * months, the selected dates and a scroll index. Taps go to model.setDate, and date changes are
 * reported through onDatesPicked. Scrolling near the end calls loadNext to add more months.
 */
package etg.extranet.booking.list.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.viewmodel.CalendarDatesViewModel
import java.time.LocalDate
import org.koin.androidx.compose.koinViewModel

@Composable
fun Calendar(
    modifier: Modifier = Modifier,
    initialStartDate: LocalDate?,
    initialEndDate: LocalDate?,
    onDatesPicked: (LocalDate?, LocalDate?) -> Unit,
    model: CalendarDatesViewModel = koinViewModel()
) {
    // Keyed on model, so later changes to initialStartDate or initialEndDate are not re-applied to
    // the same model.
    LaunchedEffect(model) {
        model.setInitialDates(initialStartDate, initialEndDate)
    }

    val listState = rememberLazyListState()
    val months by model.dates.collectAsState()
    val initialIndex by model.initialIndex.collectAsState(initial = null)
    val startDate by model.startDate.collectAsState(initial = null)
    val endDate by model.endDate.collectAsState(initial = null)

    // Load the next page once the user scrolls within the last three months
    val shouldPrefetchNext by remember {
        // With 12 items, this turns true once index 9 is the last visible one; with no items, -1
        // >= -3 also holds, so loading starts at once.
        derivedStateOf {
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            (lastVisibleItem?.index ?: -1) >= listState.layoutInfo.totalItemsCount - 3
        }
    }

    // Both keys report the pair, so a change to either date calls onDatesPicked; it also runs on
    // first composition with nulls.
    LaunchedEffect(startDate) {
        onDatesPicked(startDate, endDate)
    }

    LaunchedEffect(endDate) {
        onDatesPicked(startDate, endDate)
    }

    // loadNext runs on each false-to-true change, not on every scroll frame.
    LaunchedEffect(shouldPrefetchNext) {
        if (shouldPrefetchNext) {
            model.loadNext()
        }
    }

    LazyColumn(
        modifier = modifier.padding(horizontal = 0.dp, vertical = 10.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(months) { month ->
            val yearMonth = month.yearMonth
            val weeks = month.weeks

            MonthCell(yearMonth, weeks, startDate, endDate) {
                model.setDate(it)
            }
        }
    }

    // Scrolls only after initialIndex arrives, and again only when its value changes.
    LaunchedEffect(initialIndex) {
        initialIndex?.let { listState.scrollToItem(it) }
    }
}
