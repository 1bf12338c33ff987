/*
 * Draws an optional Wi-Fi line: an icon beside text made of a bold general label followed by the
 * string resource passed in. With no resource, nothing is drawn.
 */
package etg.extranet.reviews.ui.review

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.R
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun ReviewWifiBlock(
    modifier: Modifier = Modifier,
    @StringRes wifi: Int? = null,
) {
    // A null resource id skips the whole block, so the caller's modifier and its spacing are not
    // applied either.
    wifi?.let {
        // The bold general label and the plain given text are appended back to back with no
        // separator, so any spacing between them must come from the strings themselves.
        val wifiText = buildAnnotatedString {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(stringResource(R.string.review_wifi_general))
            }
            append(stringResource(it))
        }

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_wifi),
                contentDescription = ""
            )

            // The text sits 5dp after the icon. The row aligns both to the top, so a multi-line
            // text leaves the icon at its first line.
            Text(
                modifier = Modifier.padding(start = 5.dp),
                text = wifiText,
                style = ExtranetTheme.typography.body1,
            )
        }
    }
}
