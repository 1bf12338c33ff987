/*
 * Renders a fixed-height Material 3 button with rounded corners and one large, centered text
 * label. The caller chooses the background color, and the label color always comes from the
 * theme's secondary button text color.
 */
package etg.extranet.feedback.collector.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import etg.extranet.uikit.theme.ExtranetTheme

internal const val THUMBS_DOWN: String = "\uD83D\uDC4E"
internal const val THUMBS_UP: String = "\uD83D\uDC4D"

@Composable
fun EmojiButton(
    modifier: Modifier,
    containerColor: Color,
    title: String,
    onClick: () -> Unit,
) {
    // Only the container and content colors are overridden, so the disabled colors keep the
    // ButtonDefaults values.
    val colors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = ExtranetTheme.colorScheme.secondaryButtonTextColor,
    )

    Button(
        onClick = onClick,
        modifier = modifier.height(45.dp),
        shape = RoundedCornerShape(10.dp),
        colors = colors,
    ) {
        Text(
            text = title,
            fontSize = 22.sp,
            textAlign = TextAlign.Center,
        )
    }
}
