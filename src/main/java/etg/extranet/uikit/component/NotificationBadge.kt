/*
 * Draws a count as white centred text inside a red 21dp circle, with no cap, so 5 shows "5" and -3
 * shows "-3".
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun NotificationBadge(count: Int) {
    // Background comes before size, so the circle fills the full 21dp. Padding then leaves 9dp of
    // width and 17dp of height for the text. Turning off includeFontPadding drops the font's extra
    // top and bottom space, so the digit sits centred in that small area.
    Text(
        text = count.toString(),
        modifier = Modifier
            .background(ExtranetColor.commonRed, CircleShape)
            .size(21.dp)
            .padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
        color = ExtranetColor.white,
        textAlign = TextAlign.Center,
        style = ExtranetTheme.typography.body1.copy(
            platformStyle = PlatformTextStyle(
                includeFontPadding = false
            )
        )
    )
}
