@file:Suppress("ktlint")

package etg.extranet.availability.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

// Placeholder text of the price field
object `ComposableSingletonsPriceFieldKt` {
    /**
     * Same grey single-line "0" as the number field placeholder.
     */
    internal val `lambda-1`: @Composable () -> Unit = { Text("0", color = ExtranetColor.gray, maxLines = 1, style = ExtranetTheme.typography.body2Medium) }
}
