/*
 * Renders the screen for editing room availability of one category over a set of selected dates,
 * reading each piece of display state from AvailabilityEditViewModel flows through collectAsState
 * and sending user actions back to the model. Dialogs for errors, differing per-range values and
 * overbooking sit on top of a column that holds the app bar, category name, date chip, a
 * scrollable body and a save button. A save either opens the overbooking sheet or calls
 * updateAvailability directly. When the model's success flag turns true, the screen notifies the
 * model and then pops the back stack. The only state kept in the composable itself is whether the
 * overbooking sheet is open.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.model.AvailabilityDatesRange
import etg.extranet.availability.viewmodel.AvailabilityEditViewModel
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import kotlinx.collections.immutable.toImmutableList
import org.koin.androidx.compose.koinViewModel

/**
 * Alpha given to the save button when the model has no rate view models; otherwise the button is
 * drawn at full opacity (1f).
 */
private const val ALPHA_DISABLE_BUTTON = 0.6f

/**
 * The view model defaults to a Koin-provided instance, so callers normally pass only the
 * navigation controller, whose original controller handles both back navigations.
 */
@Composable
internal fun AvailabilityEditScreen(
    model: AvailabilityEditViewModel = koinViewModel(),
    controller: ComponentNavController,
) {
    val rangesForHotel by model.ranges.collectAsState()
    val shouldShowDifferentValuesDialog by model.isShouldShowDifferentValuesDialog.collectAsState()
    val availableRoomCount by model.availableRoomsCount().collectAsState()
    val error by model.error.collectAsState()
    val datesWithErrors by model.datesWithErrors.collectAsState()
    // Read once from datesCount and remembered, so later recompositions keep the first value for
    // the singular or plural label.
    val selectedDatesCount = remember { model.datesCount }
    // Held with remember rather than in the model, so it resets to false whenever this composable
    // leaves composition.
    var isNeedShowOverbooking by remember { mutableStateOf(false) }
    val isTryingToUpdate by model.isTryingToUpdate.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val verticalScrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    val isSuccessfulAvailabilityEditing by model.isSuccessfulAvailabilityEditing.collectAsState()

    // Confirming only clears the error, while the dismiss callback first retries
    // updateAvailability and then clears it.
    error?.let { resource ->
        AnswerAlertDialog(
            text = resource.composeText(),
            buttonText = stringResource(R.string.extranet_availability_ok),
            onConfirmClick = {
                model.onRemoveError()
            },
            onDismissClick = {
                model.updateAvailability()
                model.onRemoveError()
            },
        )
    }
    if (shouldShowDifferentValuesDialog) {
        // Shows an immutable copy of the current ranges; each toggled item is cast back to
        // AvailabilityDatesRange, which assumes the dialog returns the same objects it was given.
        DifferentValuesDialog(
            ranges = rangesForHotel.toImmutableList(),
            errorMessage = R.string.extranet_availability_short_info_about_opening_room,
            onChangedSwitchState = { checkedItem, isOn ->
                model.onChangedSwitchStateForAvailabilityDatesRange(
                    (checkedItem as AvailabilityDatesRange),
                    isOn,
                )
            },
            textOpenRange = R.string.extranet_availability_available_for_sale,
            textClosedRange = R.string.extranet_availability_unavailable_for_sale,
            onDismiss = model::onHideDifferentValuesDialog,
            onApply = model::onApplyDifferentValuesDialog,
        )
    }
    if (isNeedShowOverbooking) {
        // Closing the sheet only flips the local flag back to false; no save is triggered from
        // here.
        OverBooking(model.getOverbookingCards(), onDismissRequest = {
            isNeedShowOverbooking = false
        })
    }
    // Navigation runs from an effect keyed on the success flag, once each time it becomes true.
    // changeAvailabilityEditing is called before the back-stack pop, so the model is told first.
    LaunchedEffect(isSuccessfulAvailabilityEditing) {
        // Skips the first run with false and any later reset to false, so navigation happens only
        // on a true value.
        if (isSuccessfulAvailabilityEditing) {
            model.changeAvailabilityEditing()
            controller.original.popBackStack()
        }
    }

    // imePadding shrinks the column when the keyboard opens, keeping the save button above it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .background(ExtranetColor.slightlyGrayAviaB2B),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopAppBar(
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = ExtranetColor.slightlyGrayAviaB2B,
            ),
            title = {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.extranet_availability_edit_screen_title),
                    style = ExtranetTheme.typography.titleBold,
                )
            },
            navigationIcon = {
                IconButton(
                    onClick = { controller.original.popBackStack() },
                    content = `ComposableSingletonsAvailabilityEditScreenKt`.`lambda-1`
                )
            },
        )
        // Shows an empty title when the model has no category.
        Text(
            modifier = Modifier.padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 10.dp),
            text = model.category?.name.orEmpty(),
            style = ExtranetTheme.typography.title3Bold,
            textAlign = TextAlign.Start,
        )
        Row(
            modifier = Modifier
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp)
                .background(
                    color = ExtranetColor.gray,
                    shape = RoundedCornerShape(10.dp),
                )
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Uses the singular label only for exactly one selected date; a count of 0 or 2 or
            // more gets the plural label.
            Text(
                text =
                if (selectedDatesCount == 1) stringResource(R.string.extranet_date) else stringResource(R.string.extranet_dates),
                modifier = Modifier
                    .padding(end = 2.dp),
                color = ExtranetColor.white,
                textAlign = TextAlign.Start,
                style = ExtranetTheme.typography.body2Bold,
            )
            Text(
                text = model.dates,
                color = ExtranetColor.white,
                textAlign = TextAlign.Start,
                style = ExtranetTheme.typography.body2Bold,
            )
        }
        // weight(1f) gives the scrolling body all the height left over, so the header and save
        // button stay fixed while only this part scrolls.
        Box(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(verticalScrollState),
        ) {
            Column {
                // The same isLoading flag locks this section as readOnly and disables the room
                // counter below, so edits wait until loading finishes.
                ComponentAvailabilityForSale(
                    modifier = Modifier.padding(horizontal = 15.dp),
                    readOnly = isLoading,
                    onShowDialog = model::onShowDifferentValuesDialog,
                )
                // The per-date error list is added only when at least one date has an error, so no
                // empty block is shown.
                if (datesWithErrors.isNotEmpty()) {
                    DifferentErrorsForDifferentDates(
                        modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                        ranges = datesWithErrors,
                    )
                }
                // The maximum is passed as text, while the available count comes from the
                // collected flow and changes through the model's increase and decrease callbacks.
                ComponentRoomsForSale(
                    modifier = Modifier.padding(start = 15.dp, top = 15.dp, end = 15.dp),
                    enabled = !isLoading,
                    maxRoomsCount = model.maxCountRooms.toString(),
                    activeBookingCount =
                    model.getCountActiveBooking(),
                    availableRoomsCount = availableRoomCount,
                    increaseCount = model::increaseCounter,
                    decreaseCount = model::decreaseCounter,
                )
                // Rates gets the same loading flag and the same focus manager that the save click
                // clears.
                Rates(isLoading, focusManager)
            }
        }
        // The dimming depends only on whether rates exist, and the button is disabled only while
        // an update is in flight. A dimmed button can therefore still accept clicks.
        PrimaryButton(
            modifier = Modifier
                .alpha(if (model.ratesViewModels.isNotEmpty()) 1f else ALPHA_DISABLE_BUTTON)
                .fillMaxWidth()
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp),
            enabled = !isTryingToUpdate,
            text = stringResource(R.string.extranet_availability_save),
            onClick = {
                focusManager.clearFocus()
                if (model.isOverBooking() && model.ratesViewModels.isNotEmpty()) {
                    // Reached only when the model reports overbooking and rates exist; the sheet
                    // opens and the model records that it was shown, but nothing is saved yet.
                    isNeedShowOverbooking = true
                    model.trackOverbookingScreenOpened()
                } else {
                    // Every other case saves directly; for example, isOverBooking true with an
                    // empty ratesViewModels list skips the sheet and calls updateAvailability.
                    model.updateAvailability()
                }
            },
        )
    }
}
