/*
 * Renders a scrolling list of rate cards, one white rounded card per rate. Each card shows a title
 * row, then hands the rate's parts to the tag, benefits, child-rate and linked-room blocks in a
 * fixed top-to-bottom order. All four blocks get the same padding modifier so their content lines
 * up. The benefits block first collects icon and text resource pairs, then draws a divider and one
 * row per pair.
 */
package etg.extranet.rooms.and.rates.ui.rates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.network.model.rates.WorkModelType
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.models.RateDisplayModel
import etg.extranet.rooms.and.rates.utils.getMealPlanStringResource
import etg.extranet.uikit.component.BlockDivider
import etg.extranet.uikit.component.NetText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Each element of rates becomes one card; an empty list draws nothing.
 */
@Composable
fun LazyRateColumn(
    modifier: Modifier,
    rates: List<RateDisplayModel>
) {
    LazyColumn(modifier = modifier) {
        items(rates) { rate ->
            Column(
                modifier = Modifier
                    .padding(bottom = 15.dp)
                    .background(
                        color = ExtranetColor.white,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clip(shape = RoundedCornerShape(10.dp))
                    .padding(top = 15.dp)
                    .fillMaxWidth()
            ) {
                // The shared 15 dp side inset and 10 dp bottom gap keep the title and every block
                // aligned with each other.
                val lazyModifier = Modifier.padding(
                    start = 15.dp,
                    end = 15.dp,
                    bottom = 10.dp
                )
                Row(
                    modifier = lazyModifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A null name shows as an empty title, so the net tag still renders after it.
                    Text(
                        text = rate.name ?: "",
                        modifier = Modifier.padding(end = 5.dp),
                        color = ExtranetTheme.colorScheme.blueBrand,
                        style = ExtranetTheme.typography.title2Bold
                    )
                    NetText(visible = rate.isNetTag)
                }
                TagsBlock(modifier = lazyModifier, tags = rate.tags)
                BenefitsBlock(modifier = lazyModifier, model = rate)
                ChildRates(modifier = lazyModifier, list = rate.childRates)
                LinkedRoomsBlock(modifier = lazyModifier, rooms = rate.linkedRooms)
            }
        }
    }
}

/**
 * What the rate gives: its payment model, whether it is refundable and its meal plan, one icon
 * row each. An unknown payment model or refundability leaves its row out; a missing meal plan
 * reads as none, as in the child rates' summary.
 */
@Composable
fun BenefitsBlock(modifier: Modifier, model: RateDisplayModel) {
    // Null entries are dropped, so only the first two rows can be missing. For example, a null
    // payment model and isRefundable = false give two rows: non-refundable, then meal plan.
    val rows = listOfNotNull(
        model.paymentModel?.let { paymentModel ->
            R.drawable.ic_wallet to when (paymentModel) {
                // The when has no else branch, so each WorkModelType case needs its own string
                // here.
                WorkModelType.MERCHANT -> R.string.rate_payment_merchant
                WorkModelType.AGENCY -> R.string.rate_payment_agency
                WorkModelType.HYBRID -> R.string.rate_payment_hybrid
            }
        },
        model.isRefundable?.let { isRefundable ->
            R.drawable.ic_refundable to if (isRefundable) {
                R.string.rate_refundable
            } else {
                R.string.rate_non_refundable
            }
        },
        R.drawable.ic_rates_meal to model.mealPlan.getMealPlanStringResource(),
    )

    // The divider is drawn even when only the meal row is left.
    BlockDivider(modifier = modifier)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each pair is split into its icon and its text resource, and rows keep the order built
        // above.
        rows.forEach { (iconRes, textRes) ->
            Row(
                modifier = Modifier.padding(bottom = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The null description leaves the icon out of accessibility, since the text beside
                // it already says the same thing. Color.Unspecified keeps the drawable's own
                // colors.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 5.dp),
                    tint = Color.Unspecified,
                )
                Text(
                    text = stringResource(textRes),
                    style = ExtranetTheme.typography.reqular14,
                )
            }
        }
    }
}
