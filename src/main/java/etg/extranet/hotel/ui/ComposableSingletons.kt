/*
 * Holds one composable lambda that draws the outlined back-arrow icon, kept in an object so the
 * instance is reused.
 */
package etg.extranet.hotel.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletons {

    val lambda1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.ArrowBack,
            contentDescription = "Back"
        )
    }
}
