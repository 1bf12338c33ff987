/*
 * Renders a bottom sheet for editing a rate's restrictions: two open/closed switches (closed on
 * arrival, closed on departure) and four numeric min/max stay fields, all backed by
 * RestrictionViewModel. Switch states and dialog flags come from view-model flows collected as
 * Compose state, so any change to them recomposes the sheet. The numeric fields read their values
 * from viewModel.rate on each composition and send edits back through the update calls. A switch
 * whose state is DIFFERENT_VALUES is replaced by a button that asks the view model to show a
 * DifferentValuesDialog of per-range switches. Apply commits the changes in the view model, then
 * hides the sheet and calls the caller's dismiss callback.
 */
package etg.extranet.availability.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.availability.R
import etg.extranet.availability.model.RestrictionClosedOnArrivalRange
import etg.extranet.availability.model.RestrictionClosedOnDepartureRange
import etg.extranet.availability.state.SwitchState
import etg.extranet.availability.viewmodel.RestrictionViewModel
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.TextButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

import kotlinx.collections.immutable.toImmutableList

@Composable
fun RestrictionSettings(onDismissRequest: () -> Unit, viewModel: RestrictionViewModel) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height with no half-open
    // stop; the same state is later used to animate it out.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Set to true only by the Apply button; once true it stays true, and the LaunchedEffect below
    // reacts to it by hiding the sheet.
    var close by remember { mutableStateOf(false) }
    val closedOnArrivalState by viewModel.switchStateClosedOnArrival.collectAsState()
    val closedOnDepartureState by viewModel.switchStateClosedOnDeparture.collectAsState()
    val isGoingToShowClosedOnArrivalROVs by viewModel.shouldShowDifferentValuesDialogOnArrival.collectAsState()
    val isGoingToShowClosedOnDepartureROVs by viewModel.shouldShowDifferentValuesDialogOnDeparture.collectAsState()

    // The dialogs are composed outside the bottom sheet and independently, so if both flags are
    // true both dialogs are composed at once; the ranges are fetched again on every recomposition
    // while the dialog is shown.
    if (isGoingToShowClosedOnArrivalROVs) {
        // The cast in onChangedSwitchState assumes every range the dialog hands back is a
        // RestrictionClosedOnArrivalRange; a range of any other type would make it throw
        // ClassCastException.
        DifferentValuesDialog(
            ranges = viewModel.getRangesForClosedOnArrival().toImmutableList(),
            errorMessage = R.string.extranet_availability_short_info_about_opening_room,
            onChangedSwitchState = { r, v -> viewModel.onChangedSwitchStateForClosedOnArrivalRange(r as RestrictionClosedOnArrivalRange, v) },
            onDismiss = { viewModel.onHideDifferentClosedOnArrivalValuesDialog() },
            onApply = { viewModel.onApplyDifferentClosedOnArrivalValuesDialog() }
        )
    }

    if (isGoingToShowClosedOnDepartureROVs) {
        // Mirrors the arrival dialog, with the departure range type in the cast and the departure
        // view-model calls.
        DifferentValuesDialog(
            ranges = viewModel.getRangesForClosedOnDeparture().toImmutableList(),
            errorMessage = R.string.extranet_availability_short_info_about_opening_room,
            onChangedSwitchState = { r, v -> viewModel.onChangedSwitchStateForClosedOnDepartureRange(r as RestrictionClosedOnDepartureRange, v) },
            onDismiss = { viewModel.onHideDifferentClosedOnDepartureValuesDialog() },
            onApply = { viewModel.onApplyDifferentClosedOnDepartureValuesDialog() }
        )
    }

    // The title sits before the scrolling column, so it stays in place while the restriction rows
    // and the Apply button scroll beneath it.
    ExtranetModelBottomSheet(onDismissRequest = onDismissRequest, sheetState = sheetState) {
        Text(
            modifier = Modifier.padding(bottom = 15.dp),
            text = stringResource(id = R.string.extranet_availability_restriction),
            style = ExtranetTheme.typography.title3Bold
        )
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Column(
                modifier = Modifier
                    .background(ExtranetColor.white, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            ) {
                // Only the arrival callbacks are passed; the departure ones keep their no-op
                // defaults, so the shared handlers inside RestrictionWithSwitcher end up
                // triggering arrival actions alone.
                RestrictionWithSwitcher(
                    state = closedOnArrivalState,
                    titleRes = R.string.extranet_restriction_closed_on_arrival,
                    descriptionRes = R.string.extranet_restriction_closed_on_arrival_description,
                    onShowDifferentValuesOnArrival = { viewModel.onShowDifferentClosedOnArrivalValuesDialog() },
                    onCloseArrival = { viewModel.closeRestrictionsClosedOnArrival() },
                    onOpenArrival = { viewModel.openRestrictionsClosedOnArrival() }
                )
                // Mirror of the arrival row: only the departure callbacks are given, so the
                // arrival defaults stay no-ops.
                RestrictionWithSwitcher(
                    state = closedOnDepartureState,
                    titleRes = R.string.extranet_restriction_closed_on_departure,
                    descriptionRes = R.string.extranet_restriction_closed_on_departure_description,
                    onShowDifferentValuesOnDeparture = { viewModel.onShowDifferentClosedOnDepartureValuesDialog() },
                    onCloseDeparture = { viewModel.closeRestrictionsClosedOnDeparture() },
                    onOpenDeparture = { viewModel.openRestrictionsDeparture() }
                )

                // The field works with text; each edit is turned into an Int with toInt(), which
                // only accepts plain integer strings such as "3" and throws NumberFormatException
                // on anything else, including "".
                RestrictionWithNumberField(
                    value = viewModel.rate.getMinStayArrival(),
                    titleRes = R.string.extranet_restriction_min_stay_arrival_title,
                    descriptionRes = R.string.extranet_restriction_min_stay_arrival_description,
                    onValueChange = { viewModel.updateMinStayArrival(it.toInt()) }
                )
                RestrictionWithNumberField(
                    value = viewModel.rate.getMaxStayArrival(),
                    titleRes = R.string.extranet_restriction_max_stay_arrival_title,
                    descriptionRes = R.string.extranet_restriction_max_stay_arrival_description,
                    onValueChange = { viewModel.updateMaxStayArrival(it.toInt()) }
                )
                RestrictionWithNumberField(
                    value = viewModel.rate.getMinStayThrough(),
                    titleRes = R.string.extranet_restriction_min_stay_through_title,
                    descriptionRes = R.string.extranet_restriction_min_stay_through_description,
                    onValueChange = { viewModel.updateMinStayThrough(it.toInt()) }
                )
                // isLast = true leaves out the divider under the final row of the card.
                RestrictionWithNumberField(
                    value = viewModel.rate.getMaxStayThrough(),
                    titleRes = R.string.extranet_restriction_max_stay_through_title,
                    descriptionRes = R.string.extranet_restriction_max_stay_through_description,
                    isLast = true,
                    onValueChange = { viewModel.updateMaxStayThrough(it.toInt()) }
                )

                // Keyed on close, so the effect runs again when the flag flips; when it is true it
                // suspends in sheetState.hide() until the hide animation ends.
                LaunchedEffect(close) {
                    if (close) sheetState.hide()
                }
            }

            // The click first commits the edits, then sets close so the next recomposition starts
            // the hide effect, and finally calls onDismissRequest right away, without waiting for
            // the animation.
            PrimaryButton(
                modifier = Modifier
                    .padding(vertical = 15.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.extranet_availability_apply),
                onClick = {
                    viewModel.onApplyRestrictionChanges()
                    close = true
                    onDismissRequest()
                }
            )
        }
    }
}

/**
 * Lays out one numeric restriction: the title and description take the remaining width through
 * weight(1f), and NumberField sits to their right.
 */
@Composable
private fun RestrictionWithNumberField(
    value: String,
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    isLast: Boolean = false,
    onValueChange: (String) -> Unit = {}
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = stringResource(id = titleRes), style = ExtranetTheme.typography.body2Medium)
                Text(
                    text = stringResource(id = descriptionRes),
                    color = ExtranetColor.gray,
                    style = ExtranetTheme.typography.body1
                )
            }
            // NumberField shows the current text and passes raw string edits straight to
            // onValueChange with no conversion of its own.
            NumberField(count = value, onValueChange = onValueChange)
        }
        // The divider is inset 15dp so that it lines up with the text instead of the card edge.
        if (!isLast)
            HorizontalDivider(Modifier.padding(start = 15.dp).background(ExtranetColor.grayDisabled))
    }
}

/**
 * One composable serves both switch rows: it takes arrival and departure callbacks, all defaulting
 * to no-ops, and each handler calls both kinds, so only the set the caller supplies has any
 * effect.
 */
@Composable
private fun RestrictionWithSwitcher(
    state: SwitchState,
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    onShowDifferentValuesOnDeparture: () -> Unit = {},
    onShowDifferentValuesOnArrival: () -> Unit = {},
    onCloseDeparture: () -> Unit = {},
    onOpenDeparture: () -> Unit = {},
    onCloseArrival: () -> Unit = {},
    onOpenArrival: () -> Unit = {}
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = stringResource(id = titleRes), style = ExtranetTheme.typography.body2Medium)
                Text(
                    text = stringResource(id = descriptionRes),
                    color = ExtranetColor.gray,
                    style = ExtranetTheme.typography.body1
                )
            }
            // In the DIFFERENT_VALUES state there is no single on/off value to show, so a text
            // button takes the switch's place.
            if (state != SwitchState.DIFFERENT_VALUES) {
                AvailabilitySwitch(Modifier, false, state) {
                    // The toggle direction follows the current state, not the reported value
                    when (state) {
                        // Example: the arrival row in state OPEN calls onCloseArrival, i.e.
                        // closeRestrictionsClosedOnArrival, and a no-op for departure; every other
                        // state reaching this branch opens the restriction instead.
                        SwitchState.OPEN -> {
                            onCloseDeparture()
                            onCloseArrival()
                        }
                        else -> {
                            onOpenArrival()
                            onOpenDeparture()
                        }
                    }
                }
            } else {
                // Both show callbacks are called, and only the one the caller supplied does
                // anything; for the arrival row that is
                // onShowDifferentClosedOnArrivalValuesDialog.
                TextButton(
                    text = stringResource(id = R.string.extranet_availability_different_values),
                    onClick = {
                        onShowDifferentValuesOnArrival()
                        onShowDifferentValuesOnDeparture()
                    },
                    textStyle = ExtranetTheme.typography.body2,
                    textColor = ExtranetTheme.colorScheme.linkTextColor,
                    backgroundColor = ExtranetTheme.colorScheme.secondaryButtonBackground
                )
            }
        }
        // Unlike the number rows, switch rows always draw their divider, because a number row
        // always follows them inside the card.
        HorizontalDivider(Modifier.padding(start = 15.dp).background(ExtranetColor.grayDisabled))
    }
}
