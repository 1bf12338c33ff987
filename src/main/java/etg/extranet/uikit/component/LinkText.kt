/*
 * Renders a clickable, theme-styled text link by wrapping Text in a TextButton, with the minimum
 * touch-target size turned off. Style, color and alignment default to theme values and can be
 * overridden per call; a preview shows the defaults.
 */
package etg.extranet.uikit.component

import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun LinkText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = ExtranetTheme.typography.body1Medium,
    textColor: Color = ExtranetTheme.colorScheme.linkTextColor,
    textAlign: TextAlign = TextAlign.Start,
    onClick: () -> Unit,
) {
    // Dp.Unspecified drops Material's enforced minimum interactive size, so the button is not
    // padded out to a larger touch target around short text.
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides Dp.Unspecified
    ) {
        TextButton(
            onClick = onClick,
            modifier = modifier,
        ) {
            Text(
                text = text,
                color = textColor,
                textAlign = textAlign,
                style = style,
            )
        }
    }
}

/**
 * Only text and onClick are given, so the preview renders the theme defaults for style, color and
 * alignment.
 */
@PreviewAll
@Composable
fun PreviewLinkText() {
    LinkText(
        text = "Link Text",
        onClick = {}
    )
}
