/*
 * Shows a level heading in one vertically centered row, with the number formatted into the
 * guru_level string. A lock icon follows the text only when the level is locked.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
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
fun GuruLevelSettingTitle(
    guruLevel: Int,
    locked: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.guru_level, guruLevel),
            style = ExtranetTheme.typography.title3Bold,
        )

        // When locked is false the row holds only the text, so no gap is left after it.
        if (locked) {
            // The icon sits 5dp after the title and uses a fixed English content description
            // rather than a string resource.
            Icon(
                painter = painterResource(R.drawable.ic_lock),
                contentDescription = "Locked",
                modifier = Modifier.padding(start = 5.dp),
                tint = ExtranetColor.black,
            )
        }
    }
}
