/*
 * Draws a one-dp horizontal rule in the theme's disabled gray. It sets only the height, so the
 * caller's modifier decides width and placement.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import etg.extranet.uikit.theme.ExtranetColor

/**
 * Non-restartable because it only forwards to HorizontalDivider and needs no restart scope of its
 * own.
 */
@Composable
@NonRestartableComposable
fun BlockDivider(modifier: Modifier) {
    HorizontalDivider(
        modifier = modifier.height(1.dp),
        color = ExtranetColor.grayDisabled,
    )
}
