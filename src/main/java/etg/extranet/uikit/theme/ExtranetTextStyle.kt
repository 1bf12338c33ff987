package etg.extranet.uikit.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Base text styles by weight; callers copy one with the size and colour they need.
 */
object ExtranetTextStyle {
    val Medium: TextStyle = TextStyle(
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
    )
}
