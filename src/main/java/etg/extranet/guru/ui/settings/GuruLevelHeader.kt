/*
 * Lays out one settings header row with a title and description column on the left and, on the
 * right, either a discount badge or a set-up button. The two flags choose the right-hand element,
 * and the button click is passed straight to onButtonClicked.
 */
package etg.extranet.guru.ui.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.guru.R
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun GuruLevelHeader(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    @StringRes textRes: Int,
    discount: Int,
    isGuru: Boolean,
    isDiscounted: Boolean,
    onButtonClicked: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this column only the width left after the badge or button is measured,
        // so long description text wraps rather than pushing them off the row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            GuruLevelSettingTitle(titleRes, isDiscounted)
            Text(
                text = stringResource(textRes),
                modifier = Modifier.padding(end = 10.dp, bottom = 10.dp),
                color = ExtranetColor.gray,
                style = ExtranetTheme.typography.reqular14,
            )
        }

        // Either flag is enough: isGuru=false with isDiscounted=true still shows the badge with
        // discount. The button appears only when both are false.
        if (isGuru || isDiscounted) {
            GuruSettingDiscountBadge(discount = discount)
        } else {
            PrimaryButton(
                modifier = Modifier.height(45.dp),
                text = stringResource(id = R.string.guru_setting_guru_set_up),
                containerColor = ExtranetColor.blue,
                onClick = { onButtonClicked() },
            )
        }
    }
}
