/*
 * Holds the state name, icon resource id and background colour that describe one toggle state.
 */
package etg.extranet.uikit.component

import androidx.compose.ui.graphics.Color

data class ToggleSetting(
    val stateName: String,
    val iconResource: Int,
    val backgroundColor: Color,
)
