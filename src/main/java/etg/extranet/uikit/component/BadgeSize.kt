/*
 * Offers two fixed badge dimensions as singletons, each holding a Modifier that sets width and
 * height together.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sealed, so a when over it can omit else.
 */
sealed class BadgeSize(
    val modifier: Modifier
) {
    data object Large : BadgeSize(
        modifier = Modifier
            .size(width = 40.dp, height = 55.dp)
    )

    data object Medium : BadgeSize(
        modifier = Modifier
            .size(width = 30.dp, height = 40.dp)
    )
}
