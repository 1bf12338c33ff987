/*
 * Renders the rates-and-prices block of the availability editor: a title, an optional red error
 * badge, then one Rate row per rate view model that has rate info, or an empty-tariffs placeholder
 * when none has any. The view model's error and restriction-screen flows are collected as Compose
 * state, so changes recompose the block, and the vat flag and focus manager pass unchanged to
 * every row.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.viewmodel.AvailabilityEditViewModel
import etg.extranet.availability.viewmodel.RateViewModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

/**
 * When vat is true every row is read-only; model defaults to the Koin-provided view model.
 */
@Composable
internal fun Rates(
    vat: Boolean,
    focusRequester: FocusManager,
    model: AvailabilityEditViewModel = koinViewModel()
) {
    // Null means no error; otherwise its error field is a string resource id shown in the badge.
    val stateRateActiveError = model.rateActiveError.collectAsState()
    // Collected, so the rates follow the live setting once the view model has read it.
    val newRestrictions = model.isNewRestrictionScreenEnabled.collectAsState()
    val ratesViewModels = model.ratesViewModels
    // Only the title and badge sit in this Column; rate rows are emitted after it as siblings in
    // the caller's layout.
    Column(
        modifier = Modifier
            .padding(start = 15.dp, top = 20.dp, end = 15.dp)
    ) {
        Text(
            text = stringResource(id = R.string.extranet_availability_rates_and_prices_title),
            modifier = Modifier.padding(bottom = 5.dp),
            style = ExtranetTheme.typography.title3Bold
        )
        stateRateActiveError.value?.let { rateError ->
            Text(
                text = stringResource(id = rateError.error),
                modifier = Modifier
                    .background(
                        color = ExtranetColor.commonRed2,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 5.dp, vertical = 2.dp),
                color = ExtranetColor.white,
                style = ExtranetTheme.typography.notes,
            )
        }
    }
    // Rates with empty ratesInfo get no row, e.g. three rates where only the second has info give
    // one row and no placeholder.
    if (ratesViewModels.any { it.rate.ratesInfo.isNotEmpty() }) {
        ratesViewModels.forEach { ratesViewModel: RateViewModel ->
            if (ratesViewModel.rate.ratesInfo.isNotEmpty()) {
                // Because the bottom check compares with the list's last rate, a last rate without
                // info leaves every shown row at 0dp bottom.
                Rate(
                    modifier = Modifier
                        .padding(
                            start = 15.dp,
                            top = 15.dp,
                            end = 15.dp,
                            // Bottom spacing only for the last rate when it has no child rates below it
                            bottom = if (ratesViewModel.rate == ratesViewModels.last().rate && ratesViewModel.rate.childRates.isEmpty()) 15.dp else 0.dp
                        ),
                    readOnly = vat,
                    newRestrictions = newRestrictions.value,
                    rateViewModel = ratesViewModel,
                    focusRequester = focusRequester
                )
            }
        }
    } else {
        EmptyTariffs(Modifier.padding(15.dp))
    }
}
