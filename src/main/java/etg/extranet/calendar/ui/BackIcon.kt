/*
 * Draws the back arrow of the calendar using the auto-mirrored icon, so it points the other way in
 * right-to-left layouts.
 */
package etg.extranet.calendar.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Arrow of the calendar's back button.
 */
@Composable
fun BackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back"
    )
}
