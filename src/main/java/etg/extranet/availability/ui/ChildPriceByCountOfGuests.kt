/*
 * Renders one row of a guest-count price list: a person icon with a "×count" label at the start
 * and, only when a currency is given, the currency code and amount text at the end. The outer row
 * pushes the two groups to opposite edges, and the preview shows one guest priced at 100 EUR.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun ChildPriceByCountOfGuests(
    modifier: Modifier = Modifier,
    count: Int = 1,
    amountText: String,
    currency: String?,
) {
    // The caller's modifier is applied first, then 10dp bottom padding and full width;
    // SpaceBetween keeps the count group at the start and the price group at the end, e.g. "×2"
    // left and "EUR 100" right.
    Row(
        modifier = modifier.padding(bottom = 10.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The icon has an empty content description, so only the "×count" text states the
            // count.
            Icon(
                painter = painterResource(R.drawable.ic_person),
                contentDescription = "",
                tint = ExtranetTheme.colorScheme.secondaryBrandColor,
            )

            // The count is shown as given with no range check, so 3 reads "×3" and 0 reads "×0".
            Text(
                text = "×$count",
                modifier = Modifier.padding(start = 3.dp),
                style = ExtranetTheme.typography.body2,
            )
        }

        // The price block is shown only when a currency is known
        currency?.let {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The currency code is drawn in gray body1 with 10dp of space before the amount.
                Text(
                    text = it,
                    modifier = Modifier.padding(end = 10.dp),
                    color = ExtranetColor.gray,
                    style = ExtranetTheme.typography.body1,
                )

                // amountText is shown unformatted, and an empty string still appears whenever a
                // currency is present.
                Text(
                    text = amountText,
                    style = ExtranetTheme.typography.body2,
                )
            }
        }
    }
}

@Preview
@Composable
fun ChildPriceByCountOfGuestsPreview() {
    ChildPriceByCountOfGuests(
        count = 1,
        amountText = "100",
        currency = "EUR",
    )
}
