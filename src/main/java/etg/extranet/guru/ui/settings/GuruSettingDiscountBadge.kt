/*
 * Draws a pill-shaped badge that shows a small guru icon next to a localized text label built from
 * the given discount value. The composable keeps no state, so it redraws from the discount
 * argument alone.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.guru.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun GuruSettingDiscountBadge(
    discount: Int
) {
    // The background is applied before the padding, so the rounded fill of 30dp radius covers the
    // 10dp horizontal and 5dp vertical inset around the icon and text.
    Row(
        modifier = Modifier
            .background(
                color = ExtranetColor.whiteGray,
                shape = RoundedCornerShape(30.dp)
            )
            .padding(
                horizontal = 10.dp,
                vertical = 5.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Padding comes after size, so it eats into the 20dp box and leaves the icon about 15dp
        // wide with a 5dp gap before the text.
        Image(
            modifier = Modifier
                .size(20.dp)
                .padding(
                    end = 5.dp
                ),
            painter = painterResource(id = etg.extranet.uikit.R.drawable.ic_guru_small),
            contentDescription = "Discount"
        )
        // The discount is passed as a format argument to the string resource.
        Text(
            text = stringResource(id = R.string.guru_setting_guru_discount, discount),
            style = ExtranetTheme.typography.body1Medium
        )
    }
}
