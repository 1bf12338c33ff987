package etg.extranet.uikit.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing steps of the design; xs is the smallest gap, as between an icon and what follows it.
 */
data class ExtranetDimension(
    val xs: Dp = 5.dp,
)
