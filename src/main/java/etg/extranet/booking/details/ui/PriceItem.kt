/*
 * Renders a booking's price breakdown as one or two white rounded cards. PriceItem reads a Price
 * and emits rows through PriceItemRow: the base cost with an optional guru discount, optional
 * early check-in and late check-out charges, a divider, then a bold total whose label depends on
 * the payment model. For PRE_PAY a second card holds the total that includes commission.
 * PriceItemRow lays out a label column on the left and the amount on the right.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.R
import etg.extranet.network.booking.model.PaymentModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun PriceItem(price: Price) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ExtranetColor.white, RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The discount badge appears under this row only when both guruDiscount and guruLevel
            // are non-null.
            PriceItemRow(R.string.base_living_cost, price.base, price.guruDiscount, price.guruLevel)
            Spacer(Modifier.height(5.dp))
            // A null extra charge drops its row entirely rather than showing an empty amount.
            price.earlyCheckInPrice?.let { PriceItemRow(R.string.early_check_in_cost, it) }
            price.lateCheckOutPrice?.let { PriceItemRow(R.string.late_check_out, it) }
            Divider(modifier = Modifier
                .padding(vertical = 10.dp)
                .height(0.5.dp), color = ExtranetColor.grayDisabled)

            // The when has no else, so it compiles only while it covers every PaymentModel value;
            // a new value must be mapped here.
            val tariffCost = when(price.paymentModel) {
                PaymentModel.PRE_PAY ->  R.string.net_cost
                PaymentModel.POST_PAY -> R.string.tariff_cost
            }

            // The same baseWithUpsells amount is labelled as net cost for prepay and as tariff
            // cost for postpay.
            PriceItemRow(tariffCost, price.baseWithUpsells, style = ExtranetTheme.typography.body2Bold)
        }
        // Only prepay bookings get the second card.
        if (price.paymentModel == PaymentModel.PRE_PAY) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ExtranetColor.white, RoundedCornerShape(10.dp))
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // In prepay the tariff cost label moves to the commission-inclusive amount.
                price.baseWithUpsellsAndCommission?.let { PriceItemRow(R.string.tariff_cost, it, style = ExtranetTheme.typography.body2Bold) }
            }
        }

    }


}

@Composable
private fun PriceItemRow(title: Int, text: String, guruDiscount: String? = null, guruLevel: Int? = null, style: TextStyle = ExtranetTheme.typography.body2) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = stringResource(title), style = style)
            if(guruDiscount != null && guruLevel != null) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // guruLevel fills the format argument of the discount resource.
                    Text(text = stringResource(R.string.booking_with_guru_discount, guruLevel), style = style.copy(color = ExtranetColor.blue))
                    // The caller passes the bare number, so "10" shows as "-10%". The padding
                    // before the background spaces the badge from the label, and the padding after
                    // it spaces the text inside the gradient.
                    Text(text = "-${guruDiscount}%", modifier = Modifier
                        .padding(start = 5.dp, top = 2.dp)
                        .background(
                            brush = ExtranetColor.guruDiscountGradient,
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(horizontal = 5.dp),  style = ExtranetTheme.typography.body1Bold.copy(color = ExtranetColor.blue))
                }
            }

        }

        // Vertical centring keeps the amount level with the middle of the label column when the
        // badge row makes it taller.
        Text(modifier = Modifier.align(Alignment.CenterVertically), text = text, style = style)

    }
}
