/*
 * Shows a bottom sheet where the user sets a sales restriction as days plus hours and reports it
 * back as a single hour count. The main composable keeps both fields as remembered text state,
 * seeded from a local restriction by calculateDaysAndHours. Each accepted edit writes that state
 * and then reruns validateInputs, which sets an error flag. The flag both disables the confirm
 * button and shows the limit message in TimeInputFields. Confirming joins days and hours into
 * hours, while the optional default button passes the given global value straight to onApply.
 */
package etg.extranet.availability.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.model.SaleRestriction
import etg.extranet.availability.ui.restrictions.formatRestrictionTime
import etg.extranet.uikit.component.ExtranetLabelTextField
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Used both to split a stored hour count into days and hours and to join the fields back into
 * hours.
 */
const val HOURS_IN_DAY = 24
/**
 * Together with the hour limit, the largest accepted value is 365 days and 0 hours, that is 8760
 * hours.
 */
const val MAX_DAYS = 365
const val MAX_HOURS = 23

@Composable
fun OpenSalesRestrictionDialog(
    globalRestrictionInHours: Int?,
    saleRestriction: SaleRestriction,
    onDismiss: () -> Unit,
    onApply: (totalHours: Int) -> Unit
) {
    // Skipping the partial state makes the sheet open straight to full height.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Runs on every recomposition, but only its first result matters because the remember blocks
    // below keep their initial state.
    val (initialDays, initialHours) = calculateDaysAndHours(saleRestriction)
    // A null part becomes an empty field rather than "0"; for example, 48 local hours gives days
    // "2" and an empty hours field.
    val days = remember { mutableStateOf(initialDays?.toString().orEmpty()) }
    val hours = remember { mutableStateOf(initialHours?.toString().orEmpty()) }
    // Starts false and changes only inside validateInputs, so the seeded values are not checked
    // until the user edits a field.
    val inputError = remember { mutableStateOf(false) }

    ExtranetModelBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = modalBottomSheetState,
        containerColor = ExtranetColor.slightlyGrayAviaB2B
    ) {
        Column(
            modifier = Modifier
                .padding(top = 5.dp)
                .animateContentSize()
        ) {
            DialogTitle()
            DialogDescription()
            TimeInputFields(
                days = days.value,
                hours = hours.value,
                onDaysChange = {
                    days.value = it
                    validateInputs(days, hours, inputError)
                },
                onHoursChange = {
                    hours.value = it
                    validateInputs(days, hours, inputError)
                },
                inputError = inputError.value,
                restriction = saleRestriction
            )
            // Shown only when a global value is given; it reports that value as is and ignores
            // whatever is typed in the fields.
            globalRestrictionInHours?.let {
                SecondaryButton(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth(),
                    text = stringResource(R.string.extranet_restrictions_return_to_default),
                    onClick = { onApply(globalRestrictionInHours) }
                )
            }
            PrimaryButton(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .fillMaxWidth(),
                onClick = {
                    val totalHours = (days.value.toIntOrNull() ?: 0) * HOURS_IN_DAY + (hours.value.toIntOrNull() ?: 0)
                    onApply(totalHours)
                },
                text = stringResource(R.string.extranet_restrictions_ready),
                enabled = !inputError.value
            )
        }
    }
}

/**
 * Sets the shared error flag from the current text of both fields.
 */
private fun validateInputs(days: MutableState<String>, hours: MutableState<String>, inputError: MutableState<Boolean>) {
    // Blank text counts as zero, so clearing a field never by itself raises the error.
    val daysInt = days.value.toIntOrNull() ?: 0
    val hoursInt = hours.value.toIntOrNull() ?: 0
    // Days 365 with hours 0 passes; days 365 with hours 1 fails, as do days 366 or hours 24 with
    // any other value.
    inputError.value = daysInt > MAX_DAYS || hoursInt > MAX_HOURS || (daysInt == MAX_DAYS && hoursInt != 0)
}

@Composable
private fun DialogTitle() {
    Text(
        text = stringResource(R.string.extranet_restrictions_open_sales_title),
        style = ExtranetTheme.typography.title3Bold,
        modifier = Modifier.padding(bottom = 10.dp)
    )
}

@Composable
private fun DialogDescription() {
    Text(
        text = stringResource(R.string.extranet_restrictions_open_sales_description),
        style = ExtranetTheme.typography.body2,
        modifier = Modifier.padding(bottom = 15.dp)
    )
}

@Composable
private fun TimeInputFields(
    days: String,
    hours: String,
    onDaysChange: (String) -> Unit,
    onHoursChange: (String) -> Unit,
    inputError: Boolean,
    restriction: SaleRestriction
) {
    // Shared between the two fields so that the Next key on the days keyboard moves focus to the
    // hours field.
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier
            .background(color = ExtranetColor.white, shape = RoundedCornerShape(10.dp))
            .padding(15.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                ExtranetLabelTextField(
                    value = days,
                    label = stringResource(R.string.extranet_restrictions_days),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { focusRequester.requestFocus() }),
                    onValueChange = { newVal -> if (newVal.all { it.isDigit() }) onDaysChange(newVal) }
                )
            }
            Spacer(modifier = Modifier.width(30.dp))
            Column(modifier = Modifier.weight(1f)) {
                ExtranetLabelTextField(
                    value = hours,
                    label = stringResource(R.string.extranet_restrictions_hours),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    onValueChange = { newVal -> if (newVal.all { it.isDigit() }) onHoursChange(newVal) },
                    modifier = Modifier.focusRequester(focusRequester)
                )
            }
        }
        // The limits are passed as format arguments, so the message follows the constants.
        if (inputError) {
            val maxDays = MAX_DAYS
            val maxHours = MAX_HOURS
            Text(
                text = stringResource(R.string.extranet_restrictions_days_hours_error, maxDays, maxHours),
                color = ExtranetColor.commonRed,
                style = ExtranetTheme.typography.notes,
                modifier = Modifier.padding(top = 15.dp)
            )
        }
        // Only a global restriction shows this hint line, which gives the tariff value through
        // formatRestrictionTime.
        if (restriction is SaleRestriction.GlobalRestriction) {
            Text(
                text = stringResource(R.string.extranet_restrictions_from_tariffs) +
                        " - " + formatRestrictionTime(restriction.globalHours),
                color = ExtranetColor.gray,
                style = ExtranetTheme.typography.notes,
                modifier = Modifier.padding(top = 15.dp)
            )
        }
    }
}

/**
 * Splits a local restriction into days and hours, using null for a part that should show as blank.
 * For example, 30 gives null and 6, 48 gives 2 and null, and 50 gives 2 and 2. Any other
 * restriction type gives two nulls.
 */
private fun calculateDaysAndHours(saleRestriction: SaleRestriction): Pair<Int?, Int?> {
    return if (saleRestriction is SaleRestriction.LocalRestriction) {
        val totalHours = saleRestriction.localHours
        val days = totalHours / HOURS_IN_DAY
        val remainingHours = totalHours % HOURS_IN_DAY
        when {
            days == 0 && remainingHours != 0 -> null to remainingHours
            days != 0 && remainingHours == 0 -> days to null
            else -> days to remainingHours
        }
    } else null to null
}
