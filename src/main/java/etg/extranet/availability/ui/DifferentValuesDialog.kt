/*
 * Shows a bottom sheet that lists date ranges, and lets the user open or close each one with a
 * switch before applying. Each row keeps its own switch state, first taken from
 * item.getSwitchState(). After that, only that row's switch changes it, and every accepted change
 * goes to the caller through onChangedSwitchState. Closing a range is always accepted. Opening one
 * whose item.hasError() is true is refused, and an information dialog shows errorMessage instead.
 * Apply and dismiss only call back, so the caller must gather the chosen states from the switch
 * callbacks.
 */
package etg.extranet.availability.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.model.AvailabilityDatesRange
import etg.extranet.availability.model.RangeDialog
import etg.extranet.availability.state.SwitchState
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.InformationAlertDialog
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
public fun DifferentValuesDialog(
    ranges: ImmutableList<RangeDialog>,
    @StringRes errorMessage: Int,
    onChangedSwitchState: (RangeDialog, Boolean) -> Unit,
    @StringRes textOpenRange: Int = R.string.extranet_availability_available,
    @StringRes textClosedRange: Int = R.string.extranet_availability_unavailable,
    onDismiss: () -> Unit,
    onApply: () -> Unit
) {
    // Passed to LazyColumn so the list's scroll position is held across recompositions of the
    // sheet.
    val listState = rememberLazyListState()

    // Диалоговое окно при ошибке
    var showInfoDialog by rememberSaveable { mutableStateOf(false) }

    // The flag is saved with rememberSaveable, so an open error dialog stays open after the
    // activity is recreated. It is drawn outside the bottom sheet and closes only through its own
    // dismiss request.
    if (showInfoDialog) {
        InformationAlertDialog(
            onDismissRequest = {
                showInfoDialog = false
            },
            text = stringResource(id = errorMessage)
        )
    }

    ExtranetModelBottomSheet(
        onDismissRequest = { onDismiss() }
    ) {
        Column(
            modifier = Modifier.padding(top = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = ExtranetColor.white, shape = RoundedCornerShape(10.dp)),
                state = listState
            ) {

                // The row's state is created once when the row first composes and is not read back
                // from the item. onChangedSwitchState does not feed into it, so the switch and its
                // label follow local taps only.
                items(ranges) { item ->

                    val state: MutableState<SwitchState> = remember { mutableStateOf(item.getSwitchState()) }

                    Row(
                        modifier = Modifier
                            .padding(horizontal = 15.dp, vertical = 10.dp)
                            .fillMaxSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = item.getTitle(),
                                style = ExtranetTheme.typography.titleRegular
                            )

                            // A red lock badge appears under the title whenever the item reports
                            // an error. Such a row can still be closed but never opened.
                            if (item.hasError()) {
                                ShowError()
                            }
                        }

                        // Both SwitchTitle and the switch read the same MutableState, so the label
                        // changes as soon as the switch does.
                        SwitchTitle(state = state, titleOpen = textOpenRange, titleClosed = textClosedRange)

                        AvailabilitySwitch(
                            readOnly = false,
                            state = state.value,
                            onCheckedChange = {
                                when (state.value) {
                                    // Any state other than OPEN is handled below as "closed".
                                    // Tapping it is therefore an attempt to open.
                                    SwitchState.OPEN -> {
                                        state.value = SwitchState.CLOSED
                                        onChangedSwitchState.invoke(item, false)
                                    }

                                    else -> {
                                        // When the error check fails, neither the local state nor
                                        // the caller changes. The switch stays closed and only the
                                        // dialog appears.
                                        if (item.hasError())
                                            showInfoDialog = true
                                        else {
                                            state.value = SwitchState.OPEN
                                            onChangedSwitchState.invoke(item, true)
                                        }
                                    }
                                }
                            }
                        )
                    }

                    // For three ranges, a divider follows the first and second rows but not the
                    // third. An empty list never reaches last(), since no row composes.
                    if (item != ranges.last()) {
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(start = 15.dp)
                                .background(ExtranetColor.grayDisabled)
                        )
                    }
                }
            }

            // No switch values are passed to onApply. The caller must already hold them from
            // onChangedSwitchState.
            PrimaryButton(
                text = stringResource(id = R.string.extranet_availability_apply),
                modifier = Modifier
                    .padding(vertical = 15.dp)
                    .fillMaxWidth(),
                onClick = { onApply() }
            )
        }
    }
}

@Composable
private fun SwitchTitle(
    state: MutableState<SwitchState>,
    @StringRes titleOpen: Int,
    @StringRes titleClosed: Int
) {

    // Only OPEN selects titleOpen; every other SwitchState shows titleClosed. Reading state.value
    // here makes the label recompose when the switch changes it.
    val switchTitle = if (state.value ==  SwitchState.OPEN) stringResource(id = titleOpen) else stringResource(
        id = titleClosed)

    Text(
        text = switchTitle,
        modifier = Modifier.padding(end = 10.dp),
        style = ExtranetTheme.typography.body1
    )
}

@Composable
private fun ShowError() {
    // Uses a fixed string resource, so the badge text does not depend on the errorMessage passed
    // to the dialog.
    Text(
        text = stringResource(id = R.string.extranet_availability_have_locks),
        modifier = Modifier
            .background(color = ExtranetColor.commonRed, shape = RoundedCornerShape(5.dp))
            .padding(horizontal = 5.dp, vertical = 2.dp),
        color = ExtranetColor.white,
        style = ExtranetTheme.typography.notes
    )
}


@Preview(showBackground = true)
@Composable
fun DifferentValuesPreview() {

    // AvailabilityDatesRange values are passed where RangeDialog items are expected, with empty
    // second arguments. Whether any row shows the badge depends on what hasError() returns for
    // them.
    val list = listOf(
        AvailabilityDatesRange("01 - 10 сентября", emptyList()),
        AvailabilityDatesRange("11 сентября", emptyList()),
        AvailabilityDatesRange("12-15 сентября", emptyList())
    ).toImmutableList()

    // The switch labels are left at their default resources, and all callbacks do nothing.
    DifferentValuesDialog(
        ranges = list,
        errorMessage = R.string.extranet_availability_have_locks,
        onChangedSwitchState = { _, _ -> },
        onDismiss = { },
        onApply = { }
    )
}
