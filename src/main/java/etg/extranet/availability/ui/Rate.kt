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
import etg.extranet.availability.viewmodel.RateViewModel
import etg.extranet.uikit.component.InformationAlertDialog
import etg.extranet.uikit.component.TextButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.math.BigDecimal
import kotlinx.collections.immutable.toImmutableList
import org.koin.androidx.compose.koinViewModel

/**
 * Card for one rate: a title with an open/close switch, one price row per occupancy, restrictions,
 * then any child rates. The edit view model defaults to the injected one and supplies the currency
 * for every price.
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
    val switchState by rateViewModel.switchState.collectAsState()
    val priceError by rateViewModel.priceError.collectAsState()

    // Saveable, so the empty-price explanation stays open across configuration changes.
    var showEmptyPriceInfo by rememberSaveable { mutableStateOf(false) }

    // While the view model reports differing values, this dialog lets each date range be opened or
    // closed separately. The dialog hands ranges back as RangeDialog, so each one is cast to
    // RangeRate before it reaches the view model.
    if (rateViewModel.shouldShowDialogWithDifferentValues.collectAsState().value) {
        DifferentValuesDialog(
            ranges = rateViewModel.rate.ranges.toImmutableList(),
            title = R.string.extranet_availability_short_info_about_opening_room,
            onChange = { range: RangeDialog, isOpen ->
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
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only the first character is upper-cased; an empty title stays empty.
                    val rateTitle = rateViewModel.rate.rateTitle.replaceFirstChar {
                        it.uppercase()
                    }
                    Text(
                        text = rateTitle,
                        style = ExtranetTheme.typography.titleBold
                    )
                    Net(rateViewModel.rate.isNetRate)
                }
                Error(priceError)
            }

            // DIFFERENT_VALUES means there is no single state to toggle, so a button replaces the
            // switch and opens the per-range dialog.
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

        // With no child rates, the indented column is skipped so it adds no bottom padding.
        if (rateViewModel.childRates.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(start = 20.dp, end = 15.dp, bottom = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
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
 * Restriction header with a configure button, followed by a summary of the rate's restrictions.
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
    // Unlike the empty-price flag, this uses plain remember, so an open restriction dialog closes
    // when the activity is recreated.
    var showRestrictionSettings by remember { mutableStateOf(false) }

    if (showRestrictionSettings) {
        // newRestrictions picks which settings dialog is used; both share the same restriction
        // view model.
        if (newRestrictions) {
            NewRestrictionsSettings(
                onDismissDialog = { showRestrictionSettings = false },
                restrictionViewModel = rateViewModel.restrictionViewModel
            )
        } else {
            RestrictionSettings(
                onDismissDialog = { showRestrictionSettings = false },
                restrictionViewModel = rateViewModel.restrictionViewModel
            )
        }
    }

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
        // Nothing is listed when there are no restrictions; if they differ across ranges, a single
        // notice replaces the list.
        if (!rate.isEmptyRestrictions) {
            if (!rate.isSameRestrictions) {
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
 * Price inputs for each occupancy count of the rate.
 */
@Composable
private fun Occupancies(
    readOnly: Boolean,
    rateViewModel: RateViewModel,
    focusManager: FocusManager,
    editViewModel: AvailabilityEditViewModel,
) {
    HorizontalDivider(Modifier
        .fillMaxWidth()
        .background(ExtranetColor.slightlyGrayAviaB2B))
    Column(
        modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // One price row per occupancy. Every text change updates the price at once, while tracking
        // fires only when the field loses focus.
        rateViewModel.rate.rateOccupancies.forEach { item ->
            PriceByNumberOfGuests(
                readOnly = readOnly,
                occupancy = item.countPerson,
                price = item.price,
                availabilityCurrency = editViewModel.currency,
                focusManager = focusManager,
                onPriceTextChanged = { newPrice ->
                    rateViewModel.updatePrice(BigDecimal(newPrice), item.countPerson)
                },
                onFocusLost = { newPrice ->
                    rateViewModel.trackChangedPrice(newPrice, item.countPerson)
                },
            )
        }
    }
}

@Composable
private fun Error(priceError: RatePriceError?) {
    // No badge is drawn when there is no price error.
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

@Composable
private fun Net(
    isNetRate: Boolean,
) {
    // The label appears only for net rates.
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
