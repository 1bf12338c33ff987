package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Empty space of the given height in dp between rows of the booking screen.
 */
@Composable
internal fun Spacer(height: Int) {
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(height.dp))
}

/**
 * Thin grey line between rows of one card.
 */
@Composable
internal fun Divider() {
    androidx.compose.material3.Divider(thickness = 0.5.dp, color = ExtranetColor.grayDisabled)
}

/**
 * Text in the medium title style, as in the screen's top bar.
 */
@Composable
internal fun MediumText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        style = ExtranetTheme.typography.titleMedium,
        maxLines = maxLines,
        textAlign = textAlign,
    )
}
