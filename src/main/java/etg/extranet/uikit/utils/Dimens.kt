/*
 * Shared size constants, here a half-dp height for delimiter lines.
 */
package etg.extranet.uikit.utils

import androidx.compose.ui.unit.dp

object Dimens {
    val DelimiterLineHeight = 0.5.dp
}
