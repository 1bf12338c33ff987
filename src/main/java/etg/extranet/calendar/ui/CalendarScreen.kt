/*
 * Builds the calendar screen for one hotel category: a top bar with back and reset actions, the
 * category title, a weekday header, a multi-select calendar, and a bottom row with an edit button
 * and a button that opens a legend bottom sheet. Selection is held in several places at once: the
 * calendar's selection state, a saveable set of dates, per-cell states keyed by month and day, and
 * the view model's selected and cleared flags. The entry effect, the reset action and date clicks
 * update these holders together. A long-press drag over the calendar maps pointer positions to day
 * cells through the shared list state. Edit sends the selected dates to the availability edit
 * screen.
 */
package etg.extranet.calendar.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import etg.extranet.availability.model.AvailabilityEditParameters
import etg.extranet.availability.module.AvailabilityEditScreen
import etg.extranet.calendar.R
import etg.extranet.calendar.state.CalendarState
import etg.extranet.calendar.state.CellOfDayState
import etg.extranet.calendar.state.DynamicSelectionState
import etg.extranet.calendar.state.SelectionMode
import etg.extranet.calendar.state.rememberSelectableCalendarState
import etg.extranet.calendar.viewmodel.CalendarViewModel
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.core.presentation.navigation.popUpTo
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.ExtranetPopUpBottomSheet
import etg.extranet.uikit.component.calendar.DaysOfWeekHeader
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale
import org.koin.androidx.compose.koinViewModel
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress

@Composable
fun CalendarScreen(
    viewModel: CalendarViewModel = koinViewModel(),
    controller: ComponentNavController
) {
    // Saveable, so an open legend sheet stays open after a configuration change.
    var isShowLegendDialog by rememberSaveable {
        mutableStateOf(false)
    }

    // Plain mutable set changed in place, not Compose state, so adding or clearing dates does not
    // by itself trigger recomposition. The same instance is passed to the calendar, cleared by
    // reset and passed to the edit screen.
    val selectedDates = rememberSaveable {
        mutableSetOf<LocalDate>()
    }
    val focusManager = LocalFocusManager.current
    val isNewRestrictionEnabled by viewModel.isNewRestrictionEnabled.collectAsState()

    val calendarState =
        rememberSelectableCalendarState(selectionMode = SelectionMode.MULTIPLE)

    // Runs once each time this screen enters composition. It empties every selection holder and
    // sets the view model to "cleared, nothing selected", so the reset and edit controls start
    // hidden before the dates are reloaded.
    LaunchedEffect(Unit) {
        calendarState.selectionState.deleteSelectedDates()
        viewModel.onDatesClear(true)
        viewModel.onDateSelected(false)
        selectedDates.clear()
        viewModel.updateDates()
    }

    // Keyed on the focus manager, so the same lambda instance is reused across recompositions.
    // Besides hiding the sheet, it clears focus from anything focused inside it.
    val onDismiss = remember(focusManager) {
        {
            isShowLegendDialog = false
            focusManager.clearFocus()
        }
    }

    ExtranetPopUpBottomSheet(
        isSheetVisible = isShowLegendDialog,
        backgroundColor = ExtranetColor.white,
        onDismiss = onDismiss,
        sheetContent = { CalendarLegend() }
    ) {
        val onLegendClick = remember(viewModel) {
            {
                viewModel.trackLegendScreenOpened()
                isShowLegendDialog = true
            }
        }

        // Passed to the calendar as its dates-loaded callback. The legend opens by itself only
        // when the view model says it should, and that automatic opening is tracked the same way
        // as a manual one.
        val onCalendarOpened = remember(viewModel) {
            {
                if (viewModel.shouldShowLegendDialog()) {
                    viewModel.trackLegendScreenOpened()
                    isShowLegendDialog = true
                }
            }
        }
        CalendarMain(
            viewModel,
            controller,
            selectedDates,
            calendarState,
            isNewRestrictionEnabled,
            onLegendClick = onLegendClick,
            onCalendarOpened = onCalendarOpened,
        )
    }
}

@Composable
private fun CalendarMain(
    viewModel: CalendarViewModel,
    controller: ComponentNavController,
    selectedDates: MutableSet<LocalDate>,
    calendarState: CalendarState<DynamicSelectionState>,
    isNewRestrictionEnabled: Boolean = false,
    onLegendClick: () -> Unit,
    onCalendarOpened: () -> Unit = {},
) {
    // Shared by the calendar list and the drag gesture, so the gesture can tell which months are
    // currently laid out.
    val lazyListState = rememberLazyListState()
    val isDateSelected by viewModel.isDateSelected.collectAsState()
    val isDateClear by viewModel.isClearSelectedDates.collectAsState()
    // Per-cell states grouped by month. The reset action and the drag gesture both read this same
    // remembered map, which is also handed to the calendar.
    val cellOfDateState: MutableMap<YearMonth, MutableMap<LocalDate, CellOfDayState>> =
        remember { mutableMapOf() }

    // Applied to the whole outer column, so long-press drags are detected across the top bar and
    // headers as well as over the days.
    val calendarBox = Modifier
        .background(ExtranetColor.white)
        .fillMaxSize()
        .getCellByCoordinates(cellOfDateState, lazyListState, LocalHapticFeedback.current)

    Column(calendarBox) {

        TopAppBar(
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = ExtranetColor.white
            ),
            navigationIcon = {
                val onBackClick: () -> Unit = remember(viewModel, controller) {
                    {
                        // In-memory dates are cleared before the back stack is popped through
                        // controller.original.
                        viewModel.onClearInMemoryDates()
                        controller.original.popBackStack()
                    }
                }
                IconButton(onBackClick, content = { BackIcon() })
            },
            modifier = Modifier.background(ExtranetColor.white),
            title = {
                Text(
                    text = viewModel.hotel?.hotelName.orEmpty(),
                    style = ExtranetTheme.typography.titleBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            },
            actions = {
                if (isDateSelected && !isDateClear) {
                    // Shown only while at least one date is selected and the selection has not
                    // been marked cleared.
                    val text = stringResource(R.string.extranet_calendar_reset)
                    val onResetPress = remember(
                        cellOfDateState,
                        calendarState,
                        viewModel,
                        selectedDates
                    ) {
                        {
                            // Deselects every selected cell in every month held in the map, then
                            // clears the calendar's selection state, the view-model flag and the
                            // shared set. Cells that are already unselected get no setSelection
                            // call.
                            cellOfDateState
                                .asSequence()
                                .flatMap { it.value.values }
                                .forEach {
                                    if (it.isSelected()) {
                                        it.setSelection(false)
                                    }
                                }
                            calendarState.selectionState.deleteSelectedDates()
                            viewModel.onDatesClear(true)
                            selectedDates.clear()
                            viewModel.trackResetSelectedDates()
                        }
                    }
                    Text(
                        text,
                        style = ExtranetTheme.typography.titleMedium,
                        modifier = Modifier
                            .clickable(onClick = onResetPress)
                            .padding(15.dp),
                    )
                }
            }
        )

        // Only the first character is uppercased, with Locale.ROOT so the result does not depend
        // on the device locale. A missing category or name shows an empty string.
        Text(
            text = viewModel.category?.name?.replaceFirstChar { it.uppercase(Locale.ROOT) }.orEmpty(),
            modifier = Modifier.padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
            style = ExtranetTheme.typography.title3Bold
        )

        DaysOfWeekHeader(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .background(ExtranetColor.lightGray, RoundedCornerShape(10.dp))
        )

        // The clicked date is ignored. After any click the selection is marked not cleared, and
        // the selected flag follows whether any date remains selected. Deselecting the last date
        // sets it to false, which hides reset and edit.
        val onDateChanged = remember(viewModel, calendarState) {
            { _: LocalDate ->
                viewModel.onDatesClear(false)
                viewModel.onDateSelected(calendarState.selectionState.isAnyDateSelected)
            }
        }

        // Shadows the outer modifier. weight(1f) gives the calendar the height left below the
        // title and weekday header.
        val calendarBox = Modifier
            .padding(horizontal = 15.dp)
            .weight(1f)
            .fillMaxSize()
            .background(ExtranetColor.white)
        Calendar(
            modifier = calendarBox,
            listState = lazyListState,
            calendarState = calendarState,
            onClick = onDateChanged,
            isNewRestrictionEnabled = isNewRestrictionEnabled,
            isClearSelectedDates = isDateClear,
            selectedDates = selectedDates,
            cellOfDayStates = cellOfDateState,
            controller = controller,
            onDatesLoaded = onCalendarOpened,
        )
    }
    // Emitted after the main column. The spacer with weight(1f) pushes the button row to the
    // bottom of this column.
    Column(verticalArrangement = Arrangement.Bottom) {
        Spacer(Modifier.weight(1f))
        Row(
            Modifier
                .fillMaxWidth()
                .background(ExtranetColor.transparent)
                .padding(15.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // With SpaceBetween this fixed-width spacer balances the support image, so the edit
            // button sits between them. When the button is hidden, only the spacer and image
            // remain, at opposite ends.
            Spacer(
                modifier = Modifier.width(40.dp)
            )
            // Same condition as the reset action, so edit appears and disappears together with
            // reset.
            if (isDateSelected && !isDateClear) {
                val onEditClick = remember(controller, viewModel, selectedDates) {
                    {
                        // The edit screen gets the category id, hotel id and the shared set of
                        // selected dates.
                        controller.navigateTo(
                            screen = AvailabilityEditScreen::class,
                            AvailabilityEditParameters(viewModel.categoryId, viewModel.hotelId, selectedDates)
                        ) {
                            // An existing edit screen is popped, including itself, before the new
                            // one is pushed, so at most one stays on the back stack. Named, so that
                            // this picks the class-path helper, not NavOptionsBuilder's own
                            // popUpTo<T>, which takes the class for a serializable route.
                            popUpTo(screen = AvailabilityEditScreen::class) {
                                inclusive = true
                            }
                        }
                    }
                }
                PrimaryButton(
                    text = stringResource(R.string.extranet_calendar_edit),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .clip(RoundedCornerShape(25.dp)),
                    onClick = onEditClick
                )
            }
            Image(
                painter = painterResource(R.drawable.ic_button_support),
                contentDescription = "",
                alignment = Alignment.BottomEnd,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(onClick = onLegendClick)
            )
        }
    }
}

/**
 * Keyed on Unit, so the gesture coroutine is not restarted on recomposition. It keeps using the
 * map and list state it first received, which CalendarMain remembers for the screen's lifetime.
 * Example: a press starting on a selected day turns the gesture into a deselect sweep, and any
 * selected day dragged over is deselected while unselected days stay as they are. A press starting
 * on an unselected day turns it into a select sweep. The start cell itself is only switched if a
 * later drag event falls inside it.
 */
fun Modifier.getCellByCoordinates(
    cellOfDateStates: Map<YearMonth, Map<LocalDate, CellOfDayState>>,
    lazyListState: LazyListState,
    haptics: HapticFeedback
): Modifier = pointerInput(Unit) {
    // Selection state of the cell where the long press started; dragged-over cells are switched away from it
    var lastMovedState: Boolean? = null

    // Drag callbacks fire only after a long press, so ordinary taps and scrolls still reach the
    // calendar.
    detectDragGesturesAfterLongPress(
        onDragStart = { offset ->
            val cell = getCellByOffset(lazyListState, cellOfDateStates, offset)

            cell?.let {
                // When no future cell lies under the press, lastMovedState stays null and the
                // whole drag does nothing.
                lastMovedState = cell.isSelected()
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            }
        },
        onDragCancel = {
            lastMovedState = null
        },
        onDragEnd = {
            lastMovedState = null
        },
        onDrag = { offset, _ ->
            lastMovedState?.let {
                // The drag callback gets the pointer change, so its current position is used here.
                // The drag amount is ignored.
                val cell = getCellByOffset(lazyListState, cellOfDateStates, offset.position)

                cell?.run {
                    // Only cells whose state differs from the target are touched, so passing over
                    // a cell several times never flips it back.
                    if (lastMovedState == true && isSelected()) {
                        setSelection(false)
                    }
                    if (lastMovedState == false && isSelected().not()) {
                        setSelection(true)
                    }
                }
            }
        }
    )
}

private fun getCellByOffset(
    state: LazyListState,
    map: Map<YearMonth, Map<LocalDate, CellOfDayState>>,
    offset: Offset
): CellOfDayState? {
    // Each visible list item key is cast to YearMonth, so the calendar list must key its items by
    // month. Only cells of months currently laid out are hit-tested.
    val visibleMonths = state.layoutInfo.visibleItemsInfo.map { it.key as YearMonth }

    return map
        .asSequence()
        .filter(
            predicate = {
                visibleMonths.contains(it.key)
            }
        )
        .flatMap {
            it.value.values
        }
        .firstOrNull {
            // Before the test, the pointer's y is moved down by the candidate cell's own height.
            // Example: a touch at (100, 400) tested against a cell 48 tall checks the point (100,
            // 448).
            val cellOffset = Offset(offset.x, offset.y + it.cord.size.height)
            // Cells dated before today, by the system clock, never match, so drags can neither
            // start on past days nor change them. Today itself can match.
            val isAfterToday = !it.date.isBefore(LocalDate.now())
            isAfterToday && it.cord.contains(cellOffset)
        }
}
