/*
 * Shows an overbooking warning inside a modal bottom sheet: a header, the view model's maximum
 * room count, one card per OverbookingCard and two action buttons. OverBooking reads maxCountRooms
 * and isEmptyAllAllowedRoomsCount from the injected AvailabilityEditViewModel. A button press
 * calls either applyAllowedRoomsCount or updateAvailability(true, OverbookingState.MY_STATE) and
 * then onDismissRequest. Each press also sets a local isClosed flag, which a LaunchedEffect
 * watches to hide the sheet. DateCard builds each card from two rows:
 * ActiveBookingCountOverbooking and the private AllowedRoomsCountForSale.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.model.OverbookingCard
import etg.extranet.availability.state.OverbookingState
import etg.extranet.availability.viewmodel.AvailabilityEditViewModel
import etg.extranet.uikit.component.ExtranetModelBottomSheet
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

/**
 * The caller supplies the cards and the dismiss callback; the view model defaults to a
 * Koin-provided instance, so a test or preview can pass its own.
 */
@Composable
fun OverBooking(
    overbookingCards: List<OverbookingCard>,
    onDismissRequest: () -> Unit,
    model: AvailabilityEditViewModel = koinViewModel()
) {

    // The sheet and the LaunchedEffect below share this state object, which lets the effect hide
    // the same sheet that is shown here.
    val state = rememberModalBottomSheetState()
    // isClosed is only ever set to true, by either button, and nothing here sets it back to false.
    var isClosed by remember { mutableStateOf(false) }

    ExtranetModelBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = state
    ) {
        // Scrolling lets a long list of date cards stay reachable within the sheet's height.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier.padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_additional_info),
                    contentDescription = ""
                )
                Text(
                    text = stringResource(id = R.string.extranet_overbooking_titlle),
                    modifier = Modifier.padding(start = 5.dp),
                    style = ExtranetTheme.typography.body2Bold
                )
            }
            Text(
                text = stringResource(id = R.string.extranet_overbooking_description),
                modifier = Modifier.padding(bottom = 10.dp),
                style = ExtranetTheme.typography.body2
            )
            // The label takes weight(1f), so it fills the free width and pushes the boxed count to
            // the right edge of this white rounded row.
            Row(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .background(ExtranetColor.white, RoundedCornerShape(10.dp)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.extranet_availability_max_count_rooms),
                    Modifier
                        .weight(1f)
                        .padding(start = 15.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
                    style = ExtranetTheme.typography.body2Bold
                )
                Box(
                    Modifier.padding(top = 2.dp, end = 15.dp, bottom = 2.dp),
                    Alignment.Center
                ) {
                    // The count comes straight from the view model and is shown unchanged,
                    // converted only with toString.
                    Text(
                        text = model.maxCountRooms.toString(),
                        modifier = Modifier
                            .background(
                                ExtranetColor.slightlyGrayAviaB2B,
                                RoundedCornerShape(5.dp)
                            )
                            .padding(horizontal = 5.dp, vertical = 1.dp),
                        textAlign = TextAlign.End,
                        style = ExtranetTheme.typography.body2Bold

                    )
                }
            }
            // Cards are drawn in list order. An empty list draws no cards, and the buttons then
            // follow the max-count row directly.
            overbookingCards.forEach { card ->
                DateCard(card.title, card.currentBookingsCount, card.availableToBooking)
            }
            // Only the label depends on the model: when isEmptyAllAllowedRoomsCount() is true the
            // "keep recommended" text is used, otherwise the "set recommended" text. The click
            // action is the same in both cases.
            PrimaryButton(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .fillMaxWidth(),
                text = stringResource(
                    id = if (model.isEmptyAllAllowedRoomsCount()) {
                        R.string.extranet_overbooking_keep_recommended_number_of_rooms
                    } else {
                        R.string.extranet_overbooking_set_recommended_number_of_rooms
                    }
                )
            ) {
                // The flag is set before the model call and the dismiss callback, so the hide
                // effect is triggered even if the caller removes the sheet from composition.
                isClosed = true
                model.applyAllowedRoomsCount()
                onDismissRequest()
            }

            SecondaryButton(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.extranet_overbooking_set_my_number_of_rooms)
            ) {
                isClosed = true
                // This path keeps the user's own numbers by passing true and MY_STATE to
                // updateAvailability, instead of applying the allowed counts.
                model.updateAvailability(true, OverbookingState.MY_STATE)
                onDismissRequest()
            }
        }
    }
    // Keyed on isClosed, the effect first runs with false and does nothing. It runs again when a
    // button flips the flag to true. hide() is a suspend function that animates the sheet away,
    // which is why it needs this coroutine scope.
    LaunchedEffect(isClosed) {
        if (isClosed) state.hide()
    }
}

/**
 * Draws one white rounded card: the date title, then the active-booking row and the
 * allowed-for-sale row.
 */
@Composable
fun DateCard(
    title: String,
    currentBookingsCount: Int,
    availableToBooking: Int,
) {
    Column(
        modifier = Modifier
            .padding(bottom = 10.dp)
            .background(ExtranetColor.white, RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 15.dp, top = 10.dp, end = 15.dp),
            style = ExtranetTheme.typography.body2Bold
        )
        // Both counts are turned into strings here, so the row composables only display text and
        // do no formatting.
        ActiveBookingCountOverbooking(currentBookingsCount.toString())
        AllowedRoomsCountForSale(availableToBooking.toString())
    }
}

@Composable
fun ActiveBookingCountOverbooking(activeBookingCount: String) {
    // The label takes weight(1f), which keeps the grey count badge at the row's end whatever the
    // label's length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.extranet_availability_count_active_bookings),
            modifier = Modifier.weight(1f),
            style = ExtranetTheme.typography.body2
        )
        Box(
            modifier = Modifier.padding(vertical = 2.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = activeBookingCount,
                modifier = Modifier
                    .background(
                        ExtranetColor.slightlyGrayAviaB2B,
                        RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The red text and the translucent red badge set the allowed-for-sale figure apart from the
 * neutral booking count above it.
 */
@Composable
private fun AllowedRoomsCountForSale(value: String) {
    // Because the label is weighted, it takes up the free width, and the value box sits at the end
    // as in the other rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.extranet_allowed_rooms_for_sale),
            modifier = Modifier
                .weight(1f)
                .padding(end = 5.dp),
            color = ExtranetColor.commonRed,
            style = ExtranetTheme.typography.body2Bold
        )
        Box(
            modifier = Modifier.padding(vertical = 2.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = value,
                modifier = Modifier
                    .background(
                        ExtranetColor.commonRedTransparent,
                        RoundedCornerShape(5.dp)
                    )
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                color = ExtranetColor.commonRed,
                textAlign = TextAlign.End,
                style = ExtranetTheme.typography.body2Bold
            )
        }
    }

}
