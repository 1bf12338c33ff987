@file:Suppress("ktlint")

package etg.extranet.availability.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Close icon shown as the navigation icon of the availability edit screen
object `ComposableSingletonsAvailabilityEditScreenKt` {
    /**
     * Shared close icon whose "Back" description is announced by accessibility services.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Close, contentDescription = "Back")
    }
}
