/*
 * Pairs an error message with the colour it is drawn in.
 */
package etg.extranet.availability.ui.restrictions

import androidx.compose.ui.graphics.Color

data class ErrorData(
    val text: String,
    val color: Color
)
