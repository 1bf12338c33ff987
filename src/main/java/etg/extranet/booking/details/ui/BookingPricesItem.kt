/*
 * Draws the prices and penalties section. A bold header comes first, then the price card when a
 * price exists. After a 15 dp gap, the penalties card follows when there is a no-show penalty or a
 * cancellation policy. The class form reads both values from states on each composition and is
 * always added to the list. The function form takes plain values. The header appears even when
 * neither card does.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.R
import etg.extranet.uikit.theme.ExtranetTheme

internal class BookingPricesItem(
    private val priceState: State<Price>,
    private val penaltiesState: State<Penalties>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(
            text = stringResource(R.string.prices_and_penalties),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp),
            style = ExtranetTheme.typography.title4Bold
        )

        if (bookingContentPrice(priceState) != null) {
            // The state is read a second time here and unwrapped; the check above makes this read
            // non-null.
            val price = requireNotNull(bookingContentPrice(priceState))
            PriceItem(price)
        }

        // A penalties value with both fields null draws no gap and no card; a cancellation policy
        // alone is enough to show it.
        if (
            bookingContentPenalties(penaltiesState)?.noShowPenalty != null ||
            bookingContentPenalties(penaltiesState)?.cancellationPolicy != null
        ) {
            Spacer(modifier = Modifier.height(15.dp))
            val penalties = requireNotNull(bookingContentPenalties(penaltiesState))
            PenaltiesItem(penalties)
        }
    }
}

/**
 * The prices card and, when there is any penalty, the penalties card under one header.
 */
@Composable
internal fun PriceAndPenaltiesItem(price: Price?, penalties: Penalties?) {
    Text(
        text = stringResource(R.string.prices_and_penalties),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp),
        style = ExtranetTheme.typography.title4Bold
    )
    price?.let { PriceItem(it) }
    if (penalties?.noShowPenalty != null || penalties?.cancellationPolicy != null) {
        Spacer(modifier = Modifier.height(15.dp))
        // Cannot throw: the condition above is true only when penalties is non-null.
        PenaltiesItem(requireNotNull(penalties))
    }
}
