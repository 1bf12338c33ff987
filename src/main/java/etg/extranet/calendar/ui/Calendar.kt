/*
 * Renders a paged, vertically scrolling list of calendar months, plus the dialogs tied to its
 * loading state. Months come from the view model's paging flow, collected into lazy paging items.
 * Each loaded month becomes one Month keyed by its YearMonth, and every Month shares the caller's
 * selection state, selected dates and per-month cell state map. Error dialogs appear only while
 * the view model holds an error message and the refresh or append load state is an error. Both
 * kinds retry through the paging items and then clear the error, and a finished but empty load
 * shows a dialog that leaves the screen.
 */
package etg.extranet.calendar.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import etg.extranet.calendar.R
import etg.extranet.calendar.state.CalendarState
import etg.extranet.calendar.state.CellOfDayState
import etg.extranet.calendar.state.DynamicSelectionState
import etg.extranet.calendar.viewmodel.CalendarViewModel
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.calendar.rotateRight
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

@Composable
fun Calendar(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    calendarViewModel: CalendarViewModel = koinViewModel(),
    calendarState: CalendarState<DynamicSelectionState>,
    onClick: (LocalDate) -> Unit = {},
    isNewRestrictionEnabled: Boolean = false,
    isClearSelectedDates: Boolean = false,
    week: DayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek,
    today: LocalDate = LocalDate.now(),
    showAdjacentMonths: Boolean = false,
    controller: ComponentNavController,
    onDatesLoaded: () -> Unit = {},
    monthContainer: @Composable (@Composable (PaddingValues) -> Unit) -> Unit = { it.invoke(PaddingValues()) },
    selectedDates: MutableSet<LocalDate>,
    cellOfDayStates: MutableMap<YearMonth, MutableMap<LocalDate, CellOfDayState>>,
) {
    // Days of week ordered so that the list starts with the given first day
    val daysOfWeek = remember(week) {
        // The shift is 7 minus the ordinal: 1 for Sunday (ordinal 6), and 7, a full turn of the
        // seven days, for Monday (ordinal 0). Keying remember on week recomputes the order only
        // when the first day changes.
        DayOfWeek.values()
            .rotateRight(7 - week.ordinal)
    }
    // When the view model has no dates flow, this is null: no months are listed, no error dialog
    // can show and every load-state branch below falls through.
    val dates = calendarViewModel.dates?.collectAsLazyPagingItems()
    val errorMessage by calendarViewModel.errorMessage.collectAsState()
    // Copied into a plain local so the null check below smart-casts; a delegated property cannot
    // be smart-cast.
    val composeError = errorMessage
    if (composeError != null) {
        when {
            // A refresh error leaves nothing to show, so dismissing clears the error and pops the
            // back stack. If an error message exists but neither refresh nor append is an error,
            // no dialog is shown and the message stays set.
            dates?.loadState?.refresh is LoadState.Error -> {
                AnswerAlertDialog(
                    text = composeError.composeText(),
                    confirmText = stringResource(id = etg.extranet.uikit.R.string.go_back),
                    onDismissClick = {
                        calendarViewModel.onRemoveError()
                        controller.original.popBackStack()
                    },
                    buttonText = stringResource(id = etg.extranet.uikit.R.string.uikit_try_again),
                    onConfirmClick = {
                        dates.retry()
                        calendarViewModel.onRemoveError()
                    }
                )
            }

            // After an append error the months already loaded stay visible, so closing only
            // clears the error and keeps the screen open.
            dates?.loadState?.append is LoadState.Error -> {
                AnswerAlertDialog(
                    text = composeError.composeText(),
                    confirmText = stringResource(id = R.string.extranet_calendar_close),
                    onDismissClick = calendarViewModel::onRemoveError,
                    buttonText = stringResource(id = etg.extranet.uikit.R.string.uikit_try_again),
                    onConfirmClick = {
                        dates.retry()
                        calendarViewModel.onRemoveError()
                    }
                )
            }
        }
    }

    // Runs on every composition that meets the condition, so onDatesLoaded can fire many times and
    // the caller must tolerate repeats.
    if (dates?.itemCount != null && dates.itemCount > 0 && composeError == null) {
        onDatesLoaded()
    }

    LazyColumn(
        modifier = modifier,
        state = listState,
    ) {
        val newItems = dates?.itemSnapshotList?.items.orEmpty()
        // Months must be unique in the loaded list, because Compose rejects duplicate keys in a
        // lazy list.
        items(
            newItems,
            key = { it.month },
        ) { item ->
            val finalItem = dates?.itemSnapshotList?.items?.last()
            // Only the last loaded month gets the 70dp bottom space. Each Month receives the days
            // of all loaded months flattened together, not only its own. computeIfAbsent creates
            // the month's inner map on first use, inside the caller-owned map, so cell states
            // outlive recomposition and scrolling.
            Month(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = if (item == finalItem) 70.dp else 0.dp),
                selectionState = calendarState.selectionState,
                showAdjacentMonths = showAdjacentMonths,
                currentMonth = item.month,
                daysOfWeek = daysOfWeek,
                today = today,
                onClick = onClick,
                isNewRestrictionEnabled = isNewRestrictionEnabled,
                isClearSelectedDates = isClearSelectedDates,
                monthContainer = monthContainer,
                dates = dates?.itemSnapshotList?.items?.flatMap { it.days }.orEmpty(),
                selectedDates = selectedDates,
                cellOfDayStates = cellOfDayStates.computeIfAbsent(item.month) { mutableMapOf() },
            )
        }
        // Errors are only logged here, because the dialogs above handle them. A loading state adds
        // an item with no content.
        when (val state = dates?.loadState?.refresh) {
            is LoadState.Error -> Timber.e(state.error.message.orEmpty())
            is LoadState.Loading -> {
                item {
                }
            }
            else -> Unit
        }
        when (val state = dates?.loadState?.append) {
            is LoadState.Error -> Timber.e(state.error.message.orEmpty())
            is LoadState.Loading -> {
                item {
                }
            }

            is LoadState.NotLoading -> {
                // dates is non-null here, since a non-null append state comes from it. The empty
                // dialog fills the list's viewport only when paging has finished with zero months.
                // Confirming clears any error and leaves the screen.
                if (state.endOfPaginationReached && dates.itemCount == 0) {
                    item {
                        Column(
                            modifier = Modifier.fillParentMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            AnswerAlertDialog(
                                text = stringResource(id = R.string.extranet_calendar_empty_dates),
                                buttonText = stringResource(id = etg.extranet.uikit.R.string.go_back),
                                onConfirmClick = {
                                    calendarViewModel.onRemoveError()
                                    controller.original.popBackStack()
                                },
                            )
                        }
                    }
                }
            }

            // Reached when there is no dates flow at all.
            null -> Unit
        }
    }
}
