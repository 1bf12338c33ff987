/*
 * Renders one row of a price grid: a person icon with an "×N" guest count on the left, and a
 * PriceField on the right for the amount and currency at that guest count. Edits go up to the
 * caller through onAmountChange and onCurrencyChange. The enabled flag is passed inverted as the
 * field's readOnly. A preview shows a disabled row for one guest.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * The row is stateless, so the caller supplies amountText and currency and must update them from
 * the callbacks. Both callbacks default to no-ops, which drop edits unless the caller passes its
 * own.
 */
@Composable
fun PriceByNumberOfGuests(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    guestsCount: Int = 1,
    amountText: String,
    currency: String?,
    focusRequester: FocusManager,
    onAmountChange: (String) -> Unit = {},
    onCurrencyChange: (String) -> Unit = {}
) {
    // SpaceBetween pushes the guest label to the start and the price field to the end, and the
    // bottom padding separates this row from what follows.
    Row(
        modifier
            .padding(bottom = 10.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // An empty contentDescription gives accessibility services no label for the icon; only
            // the count text beside it is read.
            Icon(
                painter = painterResource(R.drawable.ic_person),
                contentDescription = "",
                tint = ExtranetTheme.colorScheme.secondaryBrandColor
            )
            // With guestsCount 2 this shows "×2", and the default of 1 shows "×1".
            Text(
                text = "×$guestsCount",
                modifier = Modifier.padding(start = 3.dp),
                style = ExtranetTheme.typography.body2,
            )
        }
        // Unnamed arguments bind by position, so currency and focusRequester must stay PriceField's
        // third and fourth parameters and onCurrencyChange goes to its sixth, onFocusLost.
        PriceField(
            readOnly = !enabled,
            amountText = amountText,
            currency,
            focusRequester,
            onValueChange = onAmountChange,
            onCurrencyChange
        )
    }
}

@Preview
@Composable
fun PriceByNumberOfGuestsPreview() {
    // The preview gets its focus manager from LocalFocusManager.current.
    PriceByNumberOfGuests(
        enabled = false,
        guestsCount = 1,
        amountText = "123",
        currency = "RUB",
        focusRequester = LocalFocusManager.current
    )
}
