/*
 * Renders a rounded white card for a room's for-sale status, with a header row and an optional
 * block of blocking errors. The view model's switch state and three error values are read as state
 * flows, so any emission recomposes the card. The header shows a toggle unless the switch state is
 * DIFFERENT_VALUES, in which case it shows a button that hands control to the caller's
 * onShowDialog. Below it, ErrorHandler and ShowErrors add a red warning block only when the view
 * model reports a blocked error.
 */
package etg.extranet.availability.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel

import etg.extranet.availability.R
import etg.extranet.availability.model.AvailabilityRoomError
import etg.extranet.availability.model.RateActiveError
import etg.extranet.availability.model.RatePriceError
import etg.extranet.availability.state.SwitchState
import etg.extranet.availability.viewmodel.AvailabilityEditViewModel
import etg.extranet.uikit.component.InformationAlertDialog
import etg.extranet.uikit.component.TextButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * The readOnly flag disables both header controls. The model defaults to the instance that Koin
 * resolves, so callers normally pass only readOnly and onShowDialog.
 */
@Composable
fun ComponentAvailabilityForSale(
    modifier: Modifier = Modifier,
    readOnly: Boolean,
    model: AvailabilityEditViewModel = koinViewModel(),
    onShowDialog: () -> Unit
) {
    val switchState by model.switchState.collectAsState()
    val rateActiveError by model.rateActiveError.collectAsState()
    val ratePriceError by model.ratePriceError.collectAsState()
    val roomCountError by model.roomCountError.collectAsState()

    // rememberSaveable keeps this flag when the activity is recreated. Dismissing the dialog sets
    // it back to false.
    var showInfoDialog by rememberSaveable { mutableStateOf(false) }

    if (showInfoDialog) {
        InformationAlertDialog(
            onDismissRequest = { showInfoDialog = false },
            text = stringResource(id = R.string.extranet_availability_info_about_opening_rooms)
        )
    }

    // animateContentSize animates the card's height when the error block below the header appears
    // or disappears.
    Column(
        modifier = modifier
            .animateContentSize()
            .background(color = ExtranetColor.white, shape = RoundedCornerShape(10.dp))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.extranet_availability_for_sale_title),
                style = ExtranetTheme.typography.title3Bold
            )
            // The switch is used only for a single common state. With mixed values there is
            // nothing to toggle, so a button is shown instead.
            if (switchState != SwitchState.DIFFERENT_VALUES) {
                AvailabilitySwitch(
                    readOnly = readOnly,
                    state = switchState,
                    onCheckedChange = {
                        when (switchState) {
                            // The new checked value is ignored, and the action comes from the
                            // current state. OPEN calls closeSwitcher, and any other state, such
                            // as a closed one, calls openSwitcher.
                            SwitchState.OPEN -> model.closeSwitcher()
                            else -> model.openSwitcher()
                        }
                    }
                )
            } else {
                // The button is disabled in read-only mode. Otherwise it only calls onShowDialog
                // and does not change the view model itself.
                TextButton(
                    enabled = !readOnly,
                    text = stringResource(R.string.extranet_availability_different_values),
                    textStyle = ExtranetTheme.typography.body2,
                    textColor = ExtranetTheme.colorScheme.linkTextColor,
                    backgroundColor = ExtranetTheme.colorScheme.secondaryButtonBackground,
                    onClick = { onShowDialog() },
                )
            }
        }
        // The error values are passed in from the collected state, so ErrorHandler recomposes when
        // any of them changes.
        ErrorHandler(
            rateActiveError = rateActiveError,
            ratePriceError = ratePriceError,
            roomCountError = roomCountError
        )
    }
}

/**
 * Takes its view model from Koin on its own rather than receiving the one passed to
 * ComponentAvailabilityForSale.
 */
@Composable
private fun ErrorHandler(
    rateActiveError: RateActiveError?,
    ratePriceError: RatePriceError?,
    roomCountError: AvailabilityRoomError?,
    model: AvailabilityEditViewModel = koinViewModel()
) {
    // The divider, the red heading and the individual errors all depend on hasBlockedError. If it
    // returns false, nothing is drawn here, whatever the three error values are.
    if (model.hasBlockedError()) {
        HorizontalDivider(
            modifier = Modifier
                .padding(start = 15.dp, bottom = 10.dp)
                .background(ExtranetColor.grayDisabled)
        )
        Column(modifier = Modifier.padding(start = 15.dp, end = 15.dp, bottom = 10.dp)) {
            Text(
                text = stringResource(R.string.extranet_room_unavailable),
                modifier = Modifier.padding(bottom = 5.dp),
                color = ExtranetColor.commonRed,
                style = ExtranetTheme.typography.body2Bold,
            )
            ShowErrors(
                rateActiveError = rateActiveError,
                ratePriceError = ratePriceError,
                roomCountError = roomCountError
            )
        }
    }
}

/**
 * Three independent checks, so zero to three error components can appear together, in the order
 * rooms, rates, prices.
 */
@Composable
private fun ShowErrors(
    rateActiveError: RateActiveError?,
    ratePriceError: RatePriceError?,
    roomCountError: AvailabilityRoomError?
) {
    when {
        // Only ALL_AVAILABLE_ROOMS_EMPTY produces output. A null value or any other room error
        // shows nothing. The title comes from the enum's own string resource.
        roomCountError == AvailabilityRoomError.ALL_AVAILABLE_ROOMS_EMPTY ->
            AvailabilityErrorComponent(
                title = stringResource(roomCountError.error),
                description = stringResource(R.string.extranet_no_rooms_for_sale_description)
            )
    }
    when {
        // Only ALL_ACTIVE_RATES_EMPTY is shown. Other rate-active values and null are skipped.
        rateActiveError == RateActiveError.ALL_ACTIVE_RATES_EMPTY ->
            AvailabilityErrorComponent(
                title = stringResource(rateActiveError.error),
                description = stringResource(R.string.extranet_no_active_rates_description)
            )
    }
    when {
        // Only ALL_PRICES_EMPTY is shown. Other price values and null are skipped.
        ratePriceError == RatePriceError.ALL_PRICES_EMPTY ->
            AvailabilityErrorComponent(
                title = stringResource(ratePriceError.error),
                description = stringResource(R.string.extranet_no_prices_description)
            )
    }
}

@Preview(showSystemUi = true)
@Composable
private fun ComponentAvailabilityForSalePreview() {
    // Renders the editable variant with a no-op callback and the default Koin-resolved view model.
    ComponentAvailabilityForSale(readOnly = false, onShowDialog = {})
}
