/*
 * Shows a fixed rate label from a string resource as white bold text on a black chip with 4dp
 * rounded corners, but only when visible is true. With the default false it emits nothing and
 * takes no space.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun NetText(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
) {
    if (visible) {
        // The caller's modifier comes before the background and padding, so anything it sets
        // applies outside the black chip.
        Text(
            text = stringResource(R.string.extranet_rate_label),
            modifier = modifier
                .background(color = ExtranetColor.black, shape = RoundedCornerShape(4.dp))
                .padding(horizontal = 5.dp, vertical = 2.dp),
            color = ExtranetColor.white,
            style = ExtranetTheme.typography.body1Bold,
        )
    }
}
