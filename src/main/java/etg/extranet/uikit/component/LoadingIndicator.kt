/*
 * Shows a full-size loading overlay: a translucent white rounded box with a brand-colored spinner
 * centered inside. The box takes clicks itself, so it blocks taps on whatever it covers while
 * shown.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun LoadingIndicator() {
    // Remembered so the same interaction source is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // The clickable has no indication and an empty onClick, so the overlay takes taps meant for
    // content beneath it without showing a ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = {},
            )
            .background(
                color = ExtranetColor.white.copy(alpha = 0.8f),
                shape = RoundedCornerShape(10.dp),
            ),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = ExtranetTheme.colorScheme.brandColor,
        )
    }
}
