/*
 * Modifier extension that draws a vertical line behind the content over its full height, plus a
 * preview showing a 10 dp red line on a full-size box. The width is converted from dp to pixels in
 * the composed block, and the draw pass uses that value.
 */
package etg.extranet.availability.ui.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * startOffset is an x position in pixels, while strokeWidth is in dp.
 */
fun Modifier.startBorder(
    strokeWidth: Dp,
    color: Color,
    startOffset: Float = 0f
) = composed {
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }

    drawBehind {
        val height = size.height
        // The stroke is centred on x = startOffset, so at the default 0 half of its width lies
        // left of the content bounds.
        drawLine(
            color = color,
            start = Offset(startOffset, 0f),
            end = Offset(startOffset, height),
            strokeWidth = strokeWidthPx
        )
    }
}



@Preview
@Composable
private fun StartBorderPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .startBorder(
                strokeWidth = 10.dp,
                color = Color.Red
            )
    )
}
