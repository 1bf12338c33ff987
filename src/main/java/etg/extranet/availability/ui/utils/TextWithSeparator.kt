/*
 * Renders a list of strings as one line of body2 text, each item in black with a brand-colored
 * separator between neighbors, built up as a styled annotated string.
 */
package etg.extranet.availability.ui.utils

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import etg.extranet.uikit.theme.ExtranetTheme

@Composable
internal fun TextWithSeparator(strings: List<String>) {
    val annotatedString = buildAnnotatedString {
        strings.forEachIndexed { index, s ->
            val color = SpanStyle(Color.Black)
            withStyle(style = color) {
                append(s)
            }

            // dec() gives size minus one, so only the last item gets no separator: three strings
            // yield two separators, and an empty or one-item list yields none.
            if (index < strings.size.dec()) {
                withStyle(
                    style = SpanStyle(
                        color = ExtranetTheme.colorScheme.brandColor,
                    )
                ) {
                    append("\u00A0\u25CF\u00A0")
                }
            }
        }
    }

    BasicText(
        text = annotatedString,
        style = ExtranetTheme.typography.body2
    )
}

@Preview
@Composable
internal fun TextWithSeparatorPreview() {
    TextWithSeparator(strings = listOf("1", "2", "3"))
}
