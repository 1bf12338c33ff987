/*
 * Shows a full-height modal bottom sheet for editing the restrictions of `viewModel.rate`. Dialog
 * visibility, switch states and the reset prompt are all driven by `StateFlow`s on
 * `RestrictionViewModel`, collected here as Compose state. Each dialog either writes its result
 * straight into `viewModel.rate` or calls a view model handler, then clears its own flag through
 * the view model. Save and reset both set the local `isClosed` flag, which animates the sheet
 * away, and then call `onDismissRequest`. Validation results reported by the two range editors
 * gate the Save button.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.model.RestrictionClosedOnArrivalRange
import etg.extranet.availability.model.RestrictionClosedOnDepartureRange
import etg.extranet.availability.state.SwitchState
import etg.extranet.availability.ui.restrictions.InfoRestriction
import etg.extranet.availability.ui.restrictions.RangeRestriction
import etg.extranet.availability.viewmodel.RestrictionViewModel
import etg.extranet.uikit.component.AnswerAlertDialog
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.TextButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import kotlinx.collections.immutable.toImmutableList

/**
 * The caller decides whether this sheet is shown; `onDismissRequest` is called after Save, after a
 * confirmed reset, and directly by the sheet's own dismiss handling.
 */
@Composable
fun NewRestrictionsSettings(
    onDismissRequest: () -> Unit,
    viewModel: RestrictionViewModel,
) {
    val vertScrollState = rememberScrollState()
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        // The sheet may only be hidden while its content is scrolled to the top
        confirmValueChange = {
            when (it) {
                // For example, with the content scrolled 120 px the change to `Hidden` is refused
                // and the sheet stays expanded; only at scroll 0 can it close.
                SheetValue.Hidden -> vertScrollState.value == 0
                else -> true
            }
        }
    )

    // Set only by Save or by a confirmed reset; it is the key of the `LaunchedEffect` below that
    // hides the sheet.
    var isClosed by remember { mutableStateOf(false) }
    // Written by the stay-on-arrival `RangeRestriction`; while true the Save button is disabled.
    var isArrivalValidationFailed by remember { mutableStateOf(false) }
    // Despite its name, this is written by the stay-through `RangeRestriction` further down, not
    // by the advance dialog.
    var isAdvanceValidationFailed by remember { mutableStateOf(false) }
    // `collectAsState` recomposes this function whenever the view model publishes a new value on
    // any of these flows.
    val switchStateClosedOnArrival by viewModel.switchStateClosedOnArrival.collectAsState()
    val switchStateClosedOnDeparture by viewModel.switchStateClosedOnDeparture.collectAsState()
    val shouldShowDifferentValuesDialogOnArrival by viewModel.shouldShowDifferentValuesDialogOnArrival.collectAsState()
    val shouldShowDifferentValuesDialogOnDeparture by viewModel.shouldShowDifferentValuesDialogOnDeparture.collectAsState()
    val shouldShowAdvanceDialog by viewModel.shouldShowAdvanceDialog.collectAsState()
    val shouldShowLastMinuteDialog by viewModel.shouldShowLastMinuteDialog.collectAsState()
    val shouldResetToDefault by viewModel.shouldResetToDefault.collectAsState()

    // Each dialog below is composed only while its flag is true, so it disappears once the view
    // model clears the flag in `onDismiss` or `onApply`.
    if (shouldShowDifferentValuesDialogOnArrival) {
        // The item cast in `onChangedSwitchState` relies on every returned item coming from the
        // arrival ranges list passed here; an item of another type would throw
        // `ClassCastException`.
        DifferentValuesDialog(
            viewModel.getRangesForClosedOnArrival().toImmutableList(),
            errorMessage = R.string.extranet_availability_short_info_about_opening_room,
            onChangedSwitchState = { item, isChecked ->
                viewModel.onChangedSwitchStateForClosedOnArrivalRange(
                    item as RestrictionClosedOnArrivalRange,
                    isChecked
                )
            },
            onDismiss = viewModel::onHideDifferentClosedOnArrivalValuesDialog,
            onApply = viewModel::onApplyDifferentClosedOnArrivalValuesDialog,
        )
    }

    if (shouldShowDifferentValuesDialogOnDeparture) {
        // Same shape as the arrival dialog, but it uses the departure ranges and casts each item
        // to `RestrictionClosedOnDepartureRange`.
        DifferentValuesDialog(
            viewModel.getRangesForClosedOnDeparture().toImmutableList(),
            errorMessage = R.string.extranet_availability_short_info_about_opening_room,
            onChangedSwitchState = { item, isChecked ->
                viewModel.onChangedSwitchStateForClosedOnDepartureRange(
                    item as RestrictionClosedOnDepartureRange,
                    isChecked
                )
            },
            onDismiss = viewModel::onHideDifferentClosedOnDepartureValuesDialog,
            onApply = viewModel::onApplyDifferentClosedOnDepartureValuesDialog,
        )
    }

    if (shouldShowAdvanceDialog) {
        // The global limit is null when `getGlobalRestrictions()` returns null. `onApply` stores
        // the new value on `rate` before clearing the flag, so the "sales end" `InfoRestriction`
        // shows it on the next recomposition.
        OpenSalesRestrictionDialog(
            globalRestrictionInHours = viewModel.rate.getGlobalRestrictions()?.globalAdvance,
            saleRestriction = viewModel.rate.getAdvancedRestrictions(),
            onDismiss = { viewModel.onHideAdvanceDialog() },
            onApply = {
                viewModel.rate.setAdvancedRestrictions(it)
                viewModel.onHideAdvanceDialog()
            },
        )
    }

    if (shouldShowLastMinuteDialog) {
        // Feeds the "sales start" `InfoRestriction` below, which reads
        // `getLastMinuteRestrictions()`.
        OpenSalesRestrictionDialog(
            globalRestrictionInHours = viewModel.rate.getGlobalRestrictions()?.globalLastMinute,
            saleRestriction = viewModel.rate.getLastMinuteRestrictions(),
            onDismiss = { viewModel.onHideLastMinuteDialog() },
            onApply = {
                viewModel.rate.setLastMinuteRestrictions(it)
                viewModel.onHideLastMinuteDialog()
            },
        )
    }

    if (shouldResetToDefault) {
        // Confirmation resets the values through the view model, closes this dialog, starts the
        // sheet's hide animation and dismisses the sheet, in that order.
        AnswerAlertDialog(
            title = stringResource(R.string.extranet_restrictions_reset_to_default_title),
            text = stringResource(R.string.extranet_restrictions_reset_to_default_description),
            confirmText = stringResource(R.string.extranet_restrictions_reset_to_default_decline),
            onDismissClick = { viewModel.onHideResetToDefaultDialog() },
            buttonText = stringResource(R.string.extranet_restrictions_reset_to_default_accept),
            onConfirmClick = {
                viewModel.resetToDefault()
                viewModel.onHideResetToDefaultDialog()
                isClosed = true
                onDismissRequest()
            },
        )
    }
    // The sheet's own dismiss is wired straight to `onDismissRequest`, so closing the sheet this
    // way does not call `onApplyRestrictionChanges`.
    ExtranetModelBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(weight = 1F),
                text = stringResource(R.string.extranet_availability_restriction),
                style = ExtranetTheme.typography.title3Bold,
            )

            // `clip` comes before `clickable`, so the ripple is confined to the rounded 15 dp
            // shape; the white background and the padding are drawn inside that clip.
            Text(
                modifier = Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .clickable(onClick = { viewModel.onShowResetToDefaultDialog() })
                    .background(ExtranetColor.white)
                    .padding(5.dp),
                text = stringResource(R.string.extranet_restrictions_reset_to_default),
                style = ExtranetTheme.typography.body2,
            )
        }
        // `weight(1f)` lets the scrolling area take the height left over from the header and the
        // Save button, keeping the button outside the scroll. The scroll position is
        // `vertScrollState`, which the sheet reads to allow or refuse hiding.
        Column(
            modifier = Modifier
                .verticalScroll(vertScrollState)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SwitcherRestrictions(
                switchStateClosedOnArrival,
                switchStateClosedOnDeparture,
                viewModel
            )

            // "Sales start" shows and edits the last-minute restriction.
            InfoRestriction(
                title = stringResource(R.string.extranet_restrictions_sales_start_title),
                description = stringResource(R.string.extranet_restrictions_sales_start_description),
                label = stringResource(R.string.extranet_restrictions_sales_start_label),
                saleRestriction = viewModel.rate.getLastMinuteRestrictions(),
                onEditClick = { viewModel.onShowLastMinuteDialog() }
            )

            // "Sales end" shows and edits the advanced restriction.
            InfoRestriction(
                title = stringResource(R.string.extranet_restrictions_sales_end_title),
                description = stringResource(R.string.extranet_restrictions_sales_end_description),
                label = stringResource(R.string.extranet_restrictions_sales_end_label),
                saleRestriction = viewModel.rate.getAdvancedRestrictions(),
                onEditClick = { viewModel.onShowAdvanceDialog() }
            )

            // Min and max edits go straight to view model updaters, and the editor reports its
            // validity through `isValidationFailed`.
            RangeRestriction(
                title = stringResource(R.string.extranet_restrictions_stay_days_on_arrival_title),
                description = stringResource(R.string.extranet_restrictions_stay_days_on_arrival_description),
                onMinValueChanged = viewModel::updateMinStayArrival,
                onToValueChanged = viewModel::updateMaxStayArrival,
                restriction = viewModel.rate.getNewStayArrivalRestrictions(),
                isValidationFailed = { isArrivalValidationFailed = it }
            )

            RangeRestriction(
                modifier = Modifier.padding(bottom = 15.dp),
                title = stringResource(R.string.extranet_restrictions_booking_stay_days_title),
                description = stringResource(R.string.extranet_restrictions_booking_stay_days_description),
                onMinValueChanged = viewModel::updateMinStayThrough,
                onToValueChanged = viewModel::updateMaxStayThrough,
                restriction = viewModel.rate.getNewStayThroughRestrictions(),
                isValidationFailed = { isAdvanceValidationFailed = it }
            )

            // Restarts whenever `isClosed` changes, but calls the suspending `hide()` only once
            // the flag is true. Because the flag never returns to false here, the hide runs at
            // most once.
            LaunchedEffect(key1 = isClosed) {
                if (isClosed) {
                    sheetState.hide()
                }
            }
        }

        // Enabled only when both range editors report valid input. A click applies the changes,
        // triggers the hide animation and then notifies the caller.
        PrimaryButton(
            modifier = Modifier
                .padding(vertical = 15.dp)
                .fillMaxWidth(),
            enabled = !isAdvanceValidationFailed && !isArrivalValidationFailed,
            text = stringResource(R.string.extranet_availability_save),
            onClick = {
                viewModel.onApplyRestrictionChanges()
                isClosed = true
                onDismissRequest()
            }
        )
    }
}

/**
 * Builds the two "can't be the same date" rows on one white rounded card. The arrival row receives
 * only arrival callbacks and the departure row only departure callbacks, so the rest default to
 * no-ops.
 */
@Composable
private fun SwitcherRestrictions(
    arrivalState: SwitchState,
    departureState: SwitchState,
    viewModel: RestrictionViewModel,
) {
    Column(
        modifier = Modifier
            .background(ExtranetColor.white, RoundedCornerShape(10.dp)),
    ) {
        RestrictionWithSwitcher(
            state = arrivalState,
            titleRes = R.string.extranet_restrictions_cant_be_same_date_as_arrival,
            descriptionRes = null,
            onArrivalDifferentValuesClick = viewModel::onShowDifferentClosedOnArrivalValuesDialog,
            onCloseArrivalClick = viewModel::closeRestrictionsClosedOnArrival,
            onOpenArrivalClick = viewModel::openRestrictionsClosedOnArrival
        )

        HorizontalDivider(
            modifier = Modifier
                .padding(start = 15.dp)
                .background(ExtranetColor.grayDisabled),
        )

        RestrictionWithSwitcher(
            state = departureState,
            titleRes = R.string.extranet_restrictions_cant_be_same_date_as_departure,
            descriptionRes = null,
            onDepartureDifferentValuesClick = viewModel::onShowDifferentClosedOnDepartureValuesDialog,
            onCloseDepartureClick = viewModel::closeRestrictionsClosedOnDeparture,
            onOpenDepartureClick = viewModel::openRestrictionsDeparture,
        )
    }
    // Padding on an empty `Spacer` gives it a 15 dp height below the card. It sits outside the
    // `Column`, so it is laid out by whatever contains this function.
    Spacer(modifier = Modifier.padding(bottom = 15.dp))
}

/**
 * Takes both arrival and departure callbacks and calls each pair together, so one row works for
 * either side. Whichever side was not supplied falls back to an empty lambda.
 */
@Composable
private fun RestrictionWithSwitcher(
    state: SwitchState,
    titleRes: Int,
    descriptionRes: Int?,
    onDepartureDifferentValuesClick: () -> Unit = {},
    onArrivalDifferentValuesClick: () -> Unit = {},
    onCloseDepartureClick: () -> Unit = {},
    onOpenDepartureClick: () -> Unit = {},
    onCloseArrivalClick: () -> Unit = {},
    onOpenArrivalClick: () -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(titleRes),
                    style = ExtranetTheme.typography.body2Medium,
                )
                // Both callers pass null, so the description text is skipped.
                if (descriptionRes != null) {
                    Text(
                        text = stringResource(descriptionRes),
                        style = ExtranetTheme.typography.body1,
                        color = ExtranetColor.gray,
                    )
                }
            }
            // In the `DIFFERENT_VALUES` state there is no single value to toggle, so a text button
            // opening the per-range dialog replaces the switch.
            if (state != SwitchState.DIFFERENT_VALUES) {
                AvailabilitySwitch(
                    readOnly = false,
                    state = state,
                    // Toggling an open restriction closes it, anything else opens it
                    onCheckedChange = {
                        when (state) {
                            // For example, on the arrival row with state `OPEN`,
                            // `onCloseDepartureClick` is the empty default and
                            // `onCloseArrivalClick` calls `closeRestrictionsClosedOnArrival`.
                            SwitchState.OPEN -> {
                                onCloseDepartureClick()
                                onCloseArrivalClick()
                            }
                            else -> {
                                // Reached for every state other than `OPEN`; `DIFFERENT_VALUES`
                                // never gets here because of the enclosing check.
                                onOpenArrivalClick()
                                onOpenDepartureClick()
                            }
                        }
                    },
                )
            } else {
                // Calls both "different values" callbacks; only the one the caller supplied does
                // anything, since the other is the empty default.
                TextButton(
                    text = stringResource(R.string.extranet_availability_different_values),
                    textColor = ExtranetTheme.colorScheme.linkTextColor,
                    textStyle = ExtranetTheme.typography.body2,
                    backgroundColor = ExtranetTheme.colorScheme.secondaryButtonBackground,
                    onClick = {
                        onArrivalDifferentValuesClick()
                        onDepartureDifferentValuesClick()
                    }
                )
            }
        }
    }
}
