package etg.extranet.rooms.and.rates.ui.rates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.network.model.rates.WorkModelType
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.models.RateDisplayModel
import etg.extranet.rooms.and.rates.utils.getMealPlanStringResource
import etg.extranet.uikit.component.BlockDivider
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * What the rate gives: its payment model, whether it is refundable and its meal plan, one icon
 * row each. An unknown payment model or refundability leaves its row out; a missing meal plan
 * reads as none, as in the child rates' summary.
 */
@Composable
fun BenefitsBlock(modifier: Modifier, model: RateDisplayModel) {
    val rows = listOfNotNull(
        model.paymentModel?.let { paymentModel ->
            R.drawable.ic_wallet to when (paymentModel) {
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

    BlockDivider(modifier = modifier)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        rows.forEach { (iconRes, textRes) ->
            Row(
                modifier = Modifier.padding(bottom = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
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
