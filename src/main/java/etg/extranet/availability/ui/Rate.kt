/*
 * Draws one rate card for availability editing: a header with the title, an optional net label, a
 * price error and either an open/close switch or a different-values button, followed by
 * per-occupancy price fields, a restrictions block and the rate's child rates. The UI state comes
 * from flows on RateViewModel and ChildViewModel, collected as Compose state, and every user
 * action is passed back to those view models rather than changed locally. Only dialog and sheet
 * visibility flags live in the composables, except the different-values dialogs, whose visibility
 * is a view-model flow. The currency from AvailabilityEditViewModel is shared by the parent and
 * child price rows, and a child's switch locks whenever its parent reports it is not enabled.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.model.RangeDialog
import etg.extranet.availability.model.RangeRate
import etg.extranet.availability.model.RatePriceError
import etg.extranet.availability.state.SwitchState
import etg.extranet.availability.ui.utils.TextWithSeparator
import etg.extranet.availability.viewmodel.AvailabilityEditViewModel
import etg.extranet.availability.viewmodel.ChildViewModel
import etg.extranet.availability.viewmodel.RateViewModel
import etg.extranet.uikit.component.InformationAlertDialog
import etg.extranet.uikit.component.TextButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.math.BigDecimal
import kotlinx.collections.immutable.toImmutableList
import org.koin.androidx.compose.koinViewModel

/**
 * The FocusManager arrives as focusRequester and is handed on to the occupancy, restriction and
 * child sections, so each of them clears focus through the same instance. editViewModel is
 * resolved through Koin when the caller omits it and is only read for its currency.
 */
@Composable
fun Rate(
    modifier: Modifier = Modifier,
    readOnly: Boolean,
    newRestrictions: Boolean,
    rateViewModel: RateViewModel,
    focusRequester: FocusManager,
    editViewModel: AvailabilityEditViewModel = koinViewModel(),
) {
    // The switch state picks between the toggle and the different-values button, and it also
    // decides which action a toggle performs.
    val switchState by rateViewModel.switchState.collectAsState()
    // The price error is shown under the title and also blocks opening when it is
    // ALL_PRICES_EMPTY.
    val priceError by rateViewModel.priceError.collectAsState()

    // rememberSaveable keeps this info dialog open across activity recreation, unlike the
    // restriction flags below, which use plain remember.
    var showEmptyPriceInfo by rememberSaveable { mutableStateOf(false) }

    // The view-model flow owns this dialog's visibility, so the dialog stays composed until the
    // view model clears the flag. Dismissing it goes through onHideDifferentRateValuesDialog.
    if (rateViewModel.shouldShowDialogWithDifferentValues.collectAsState().value) {
        // The cast to RangeRate holds because the dialog only hands back ranges taken from
        // rate.getRanges(). Its callback is typed with the base RangeDialog.
        DifferentValuesDialog(
            ranges = rateViewModel.rate.getRanges().toImmutableList(),
            errorMessage = R.string.extranet_availability_short_info_about_opening_room,
            onChangedSwitchState = { range: RangeDialog, isOpen ->
                rateViewModel.onChangedSwitchStateForRatesRange(range as RangeRate, isOpen)
            },
            onDismiss = rateViewModel::onHideDifferentRateValuesDialog,
            onApply = rateViewModel::onApplyDifferentStateValuesDialog,
        )
    }

    if (showEmptyPriceInfo) {
        InformationAlertDialog(
            onDismissRequest = { showEmptyPriceInfo = false },
            text = stringResource(R.string.extranet_info_about_empty_price)
        )
    }

    Column(
        modifier
            .fillMaxWidth()
            .background(ExtranetColor.white, RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title column all the width left over, which pushes the switch
            // or button to the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only the first character is uppercased, so "standard rate" becomes "Standard
                    // rate". An empty title is left as it is.
                    val rateTitle = rateViewModel.rate.rateTitle.replaceFirstChar {
                        it.uppercase()
                    }
                    Text(
                        text = rateTitle,
                        style = ExtranetTheme.typography.titleBold
                    )
                    Net(rateViewModel.rate.isNetRate)
                }
                // Error draws nothing when priceError is null, so the header only grows when there
                // is an error.
                Error(priceError)
            }

            // A single switch cannot show mixed open and closed ranges, so DIFFERENT_VALUES swaps
            // it for a button that opens the per-range dialog.
            if (switchState != SwitchState.DIFFERENT_VALUES) {
                AvailabilitySwitch(
                    readOnly = readOnly,
                    state = switchState,
                    onCheckedChange = { checked ->
                        if (switchState == SwitchState.OPEN) {
                            rateViewModel.closeRate()
                        } else {
                            // A rate without any price can't be opened; explain why instead
                            if (priceError == RatePriceError.ALL_PRICES_EMPTY) {
                                showEmptyPriceInfo = true
                            } else {
                                rateViewModel.openRate()
                            }
                        }
                    },
                )
            } else {
                // In read-only mode the button is disabled, so the per-range dialog cannot be
                // opened from here.
                TextButton(
                    enabled = !readOnly,
                    text = stringResource(R.string.extranet_availability_different_values),
                    textStyle = ExtranetTheme.typography.body2,
                    textColor = ExtranetTheme.colorScheme.linkTextColor,
                    backgroundColor = ExtranetTheme.colorScheme.secondaryButtonBackground,
                    onClick = rateViewModel::onShowDifferentRateValuesDialog,
                )
            }
        }

        // Section order sets the layout: occupancy prices, then restrictions, then child rates.
        Occupancies(
            readOnly = readOnly,
            rateViewModel = rateViewModel,
            focusManager = focusRequester,
            editViewModel = editViewModel,
        )

        Restriction(
            rateViewModel = rateViewModel,
            readOnly = readOnly,
            newRestrictions = newRestrictions,
            focusManager = focusRequester,
        )

        // The indented child section is composed only when the rate has child rates, so rates
        // without children carry no extra bottom padding.
        if (rateViewModel.childRates.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(start = 20.dp, end = 15.dp, bottom = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each child gets the parent's currency and the same read-only flag. isLast is
                // true only for the element equal to childRates.last().
                rateViewModel.childRates.forEach { childRate ->
                    ChildRate(
                        readOnly = readOnly,
                        newRestrictions = newRestrictions,
                        rate = childRate,
                        availabilityCurrency = editViewModel.currency,
                        isLast = childRate == rateViewModel.childRates.last(),
                        focusManager = focusRequester,
                    )
                }
            }
        }
    }
}

/**
 * Shows the parent rate's restriction summary under a header whose configure button opens the
 * restriction settings. newRestrictions chooses between the two settings UIs, and both are backed
 * by the same restrictionViewModel.
 */
@Composable
private fun Restriction(
    rateViewModel: RateViewModel,
    readOnly: Boolean,
    newRestrictions: Boolean,
    focusManager: FocusManager,
) {
    val rate = rateViewModel.rate
    val context = LocalContext.current
    // Plain remember means an open settings sheet is not restored after activity recreation.
    var showRestrictionSettings by remember { mutableStateOf(false) }

    if (showRestrictionSettings) {
        if (newRestrictions) {
            NewRestrictionsSettings(
                onDismissRequest = { showRestrictionSettings = false },
                viewModel = rateViewModel.restrictionViewModel
            )
        } else {
            RestrictionSettings(
                onDismissRequest = { showRestrictionSettings = false },
                viewModel = rateViewModel.restrictionViewModel
            )
        }
    }

    // A 5 dp grey band visually separates the occupancy prices from the restrictions block.
    Spacer(
        Modifier
            .height(5.dp)
            .fillMaxWidth()
            .background(ExtranetColor.slightlyGrayAviaB2B)
    )
    Column(
        modifier = Modifier.padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 15.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(etg.extranet.uikit.R.drawable.ic_lock),
                contentDescription = "",
                modifier = Modifier.size(22.dp),
                tint = ExtranetColor.brandEtg,
            )
            Text(
                text = stringResource(R.string.extranet_availability_restriction),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                style = ExtranetTheme.typography.body2Bold,
                textAlign = TextAlign.Start,
            )
            val cornerRadius = RoundedCornerShape(7.dp)
            // Clipping before clickable keeps the press indication inside the rounded corners. On
            // click, focus is cleared first so a price field being edited loses focus before the
            // sheet opens. setRestrictionsModel then runs before the flag is set, so the sheet is
            // composed only after the model has been prepared. The click is disabled in read-only
            // mode.
            Surface(
                modifier = Modifier
                    .clip(cornerRadius)
                    .clickable(
                        enabled = !readOnly,
                        onClick = {
                            focusManager.clearFocus()
                            rateViewModel.restrictionViewModel.setRestrictionsModel()
                            rateViewModel.restrictionViewModel.trackEditRestrictionsScreenOpened()
                            showRestrictionSettings = true
                        }
                    ),
                shape = cornerRadius,
            ) {
                Text(
                    text = stringResource(R.string.extranet_availability_configure),
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .background(ExtranetColor.transpBlack, RoundedCornerShape(7.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    style = ExtranetTheme.typography.body1
                )
            }
        }
        // There are three cases: with no restrictions only the header shows; when
        // isSameRestrictions is false a generic "different settings" text appears; otherwise the
        // list from getRestrictions(context) is joined by TextWithSeparator.
        if (!rate.isEmptyRestrictions()) {
            if (!rate.isSameRestrictions()) {
                Text(
                    text = stringResource(R.string.extranet_availability_restriction_different_settings),
                    style = ExtranetTheme.typography.body2,
                )
            } else {
                TextWithSeparator(rate.getRestrictions(context))
            }
        }
    }
}

/**
 * Lists one editable price row per entry of getRateOccupancies(). Every edit is keyed by that
 * entry's countPerson, so the view model knows which occupancy changed.
 */
@Composable
private fun Occupancies(
    readOnly: Boolean,
    rateViewModel: RateViewModel,
    focusManager: FocusManager,
    editViewModel: AvailabilityEditViewModel,
) {
    // The divider separates the header row from the occupancy prices.
    HorizontalDivider(Modifier
        .fillMaxWidth()
        .background(ExtranetColor.slightlyGrayAviaB2B))
    Column(
        modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // BigDecimal(String) parses text such as "120.50" and throws NumberFormatException for
        // text that is not a decimal number. onCurrencyChange only forwards the value and guest
        // count to trackChangedPrice and does not change the price.
        rateViewModel.rate.getRateOccupancies().forEach { item ->
            PriceByNumberOfGuests(
                enabled = !readOnly,
                guestsCount = item.countPerson,
                amountText = item.price,
                currency = editViewModel.currency,
                focusRequester = focusManager,
                onAmountChange = { newPrice ->
                    rateViewModel.updatePrice(BigDecimal(newPrice), item.countPerson)
                },
                onCurrencyChange = { newPrice ->
                    rateViewModel.trackChangedPrice(newPrice, item.countPerson)
                },
            )
        }
    }
}

/**
 * Draws a red badge with the error's string resource, or nothing when there is no error.
 */
@Composable
private fun Error(priceError: RatePriceError?) {
    priceError?.let {
        Text(
            text = stringResource(it.error),
            modifier = Modifier
                .background(ExtranetColor.commonRed2, RoundedCornerShape(5.dp))
                .padding(horizontal = 5.dp, vertical = 2.dp),
            color = ExtranetColor.white,
            style = ExtranetTheme.typography.notes,
        )
    }
}

/**
 * Adds the net-rate badge after the title only for net rates, and nothing otherwise.
 */
@Composable
private fun Net(
    isNetRate: Boolean,
) {
    if (isNetRate) {
        Text(
            text = stringResource(R.string.extranet_rate_label),
            modifier = Modifier
                .background(ExtranetColor.black, RoundedCornerShape(4.dp))
                .padding(horizontal = 5.dp, vertical = 2.dp),
            color = ExtranetColor.white,
            style = ExtranetTheme.typography.body1Bold,
        )
    }
}

/**
 * One child rate under its parent: the title with the child's discount and an open/close switch,
 * the price per occupancy derived from the parent's prices, and the child's own restrictions. The
 * switch is read-only while the parent rate keeps its child rates closed.
 */
@Composable
private fun ChildRate(
    readOnly: Boolean,
    newRestrictions: Boolean,
    rate: ChildViewModel,
    availabilityCurrency: String?,
    isLast: Boolean,
    focusManager: FocusManager,
) {
    val switchState by rate.switchState.collectAsState()
    // When the parent is not enabled, the child's switch is forced read-only even if the screen
    // itself is editable.
    val isEnabledParentRate by rate.isEnabledParentRate.collectAsState()
    val priceError by rate.priceError.collectAsState()
    // Child prices come from a flow, so the rows recompose whenever the view model emits
    // recalculated occupancies.
    val occupancies by rate.childOccupancies.collectAsState()
    var showRestrictionSettings by remember { mutableStateOf(false) }

    // This mirrors the parent's dialog, but it routes show, hide, apply and range changes to the
    // child view model's own methods.
    if (rate.shouldShowDialogWithDifferentValues.collectAsState().value) {
        DifferentValuesDialog(
            ranges = rate.child.getRanges().toImmutableList(),
            errorMessage = R.string.extranet_availability_short_info_about_opening_room,
            onChangedSwitchState = { range: RangeDialog, isOpen ->
                rate.onChangedSwitchStateForRatesRange(range as RangeRate, isOpen)
            },
            onDismiss = rate::onHideDifferentValuesDialog,
            onApply = rate::onApplyDifferentStateValuesDialog,
        )
    }

    if (showRestrictionSettings) {
        if (newRestrictions) {
            NewRestrictionsSettings(
                onDismissRequest = { showRestrictionSettings = false },
                viewModel = rate.restrictionViewModel
            )
        } else {
            RestrictionSettings(
                onDismissRequest = { showRestrictionSettings = false },
                viewModel = rate.restrictionViewModel
            )
        }
    }

    Column(
        modifier = Modifier.padding(top = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The capitalised title and the discount text are joined with a space. trim()
                // removes that space when getTitleDiscount() returns blank text, so "nonref" with
                // no discount shows as "Nonref".
                Text(
                    text = "${rate.child.rateTitle.replaceFirstChar { it.uppercase() }} ${rate.child.getTitleDiscount()}".trim(),
                    style = ExtranetTheme.typography.body2Bold
                )
                Error(priceError)
            }
            if (switchState != SwitchState.DIFFERENT_VALUES) {
                // Unlike the parent, the child toggle has no empty-price check and calls openRate
                // directly whenever the switch is not OPEN.
                AvailabilitySwitch(
                    readOnly = readOnly || !isEnabledParentRate,
                    state = switchState,
                    onCheckedChange = {
                        if (switchState == SwitchState.OPEN) rate.closeRate() else rate.openRate()
                    },
                )
            } else {
                // The button looks only at readOnly, so the per-range dialog stays reachable even
                // while isEnabledParentRate is false.
                TextButton(
                    enabled = !readOnly,
                    text = stringResource(R.string.extranet_availability_different_values),
                    textStyle = ExtranetTheme.typography.body2,
                    textColor = ExtranetTheme.colorScheme.linkTextColor,
                    backgroundColor = ExtranetTheme.colorScheme.secondaryButtonBackground,
                    onClick = rate::onShowDifferentValuesDialog,
                )
            }
        }

        // The rows have no change callbacks, so child prices can only be viewed here.
        occupancies.forEach {
            ChildPriceByCountOfGuests(
                count = it.occupancy,
                amountText = it.price,
                currency = availabilityCurrency,
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.extranet_availability_restriction),
                modifier = Modifier.weight(1f),
                style = ExtranetTheme.typography.body2,
            )
            // The click handler repeats the parent's order: clear focus, prepare the restrictions
            // model, track the opening, then show the settings.
            Text(
                text = stringResource(R.string.extranet_availability_configure),
                modifier = Modifier
                    .clip(RoundedCornerShape(7.dp))
                    .clickable(enabled = !readOnly) {
                        focusManager.clearFocus()
                        rate.restrictionViewModel.setRestrictionsModel()
                        rate.restrictionViewModel.trackEditRestrictionsScreenOpened()
                        showRestrictionSettings = true
                    }
                    .background(ExtranetColor.transpBlack, RoundedCornerShape(7.dp))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                style = ExtranetTheme.typography.body1
            )
        }

        // The last child closes the parent's card, so it gets no divider below it.
        if (!isLast) {
            // The divider's top padding spaces it away from the restriction row above.
            HorizontalDivider(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .background(ExtranetColor.slightlyGrayAviaB2B)
            )
        }
    }
}
