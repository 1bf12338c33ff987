/*
 * Draws an outline behind a composable so that neighbouring cells in a row read as one rounded
 * shape. BorderOfCell picks the segments. Start draws the rounded left side plus top and bottom
 * edges out to the right edge. End, handled by the else branch, mirrors that on the right. Center
 * draws only the top and bottom edges. Full draws all four sides. The stroke width is converted to
 * pixels during composition, and drawBehind then paints the segments under the content on each
 * draw pass.
 */
package etg.extranet.calendar.ui.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * cornerPercent is taken as a percentage of the cell height, not its width. drawDivider is read
 * only by the Center and else branches.
 */
internal fun Modifier.drawSegmentedBorder(
    strokeWidth: Dp,
    color: Color,
    cornerPercent: Int,
    borderOfCell: BorderOfCell,
    drawDivider: Boolean = false,
) = composed {
    val dp = LocalDensity.current
    // LocalDensity is read here in composition, which is why the modifier is built with composed;
    // the draw lambda only captures the resulting pixel value.
    val strokeWidthPx = dp.run { strokeWidth.toPx() }
    // Strokes are centred on their path, so edges are inset by this half width to keep the whole
    // line inside the cell.
    val half = strokeWidthPx / 2

    drawBehind {
        val top = .0f
        val left = .0f
        val width = size.width
        val height = size.height
        // Example: a 40px high cell with cornerPercent 25 gives corner = 10px, and each arc is
        // then drawn in an 18px square (corner * 1.8).
        val corner = (cornerPercent * height / 100)
        // End has no branch of its own and falls into else, as does any other value.
        when (borderOfCell) {
            BorderOfCell.Start -> {
                drawLine(
                    color,
                    Offset(width, half),
                    Offset(corner, half),
                    strokeWidthPx
                )

                // Compose arc angles run clockwise from three o'clock, so start 180 with sweep 90
                // is the top-left quarter, placed half a stroke in from the top and left.
                drawArc(
                    color,
                    180f,
                    90f,
                    false,
                    Offset(left + half, top + half),
                    Size(corner * 1.8f, corner * 1.8f),
                    style = Stroke(strokeWidthPx)
                )
                drawLine(
                    color,
                    Offset(left + half, corner),
                    Offset(left + half, height - corner),
                    strokeWidthPx
                )

                // The arc box top is height - 1.8 * corner - half, so the 90 to 180 arc
                // (bottom-left) ends half a stroke above the bottom edge.
                drawArc(
                    color,
                    90f,
                    90f,
                    false,
                    Offset(left + half, height - (corner * 1.8f) - half),
                    Size(corner * 1.8f, corner * 1.8f),
                    style = Stroke(strokeWidthPx)
                )

                // The bottom edge runs to the full width with no right side, leaving the shape
                // open to join the next cell.
                drawLine(
                    color,
                    Offset(corner, height - half),
                    Offset(width, height - half),
                    strokeWidthPx
                )
            }
            // Here the top and bottom edges stop one corner short at both ends, leaving room for
            // the four arcs.
            BorderOfCell.Full -> {
                drawLine(
                    color,
                    Offset(corner, half),
                    Offset(width - corner, half),
                    strokeWidthPx
                )
                drawArc(
                    color,
                    180f,
                    90f,
                    false,
                    Offset(left + half, top + half),
                    Size(corner * 1.8f, corner * 1.8f),
                    style = Stroke(strokeWidthPx)
                )

                drawLine(
                    color,
                    Offset(left + half, corner),
                    Offset(left + half, height - corner),
                    strokeWidthPx
                )

                drawArc(
                    color,
                    90f,
                    90f,
                    false,
                    Offset(left + half, height - (corner * 1.8f) - half),
                    Size(corner * 1.8f, corner * 1.8f),
                    style = Stroke(strokeWidthPx)
                )

                drawLine(
                    color,
                    Offset(corner, height - half),
                    Offset(width - corner, height - half),
                    strokeWidthPx
                )

                // 270 to 360 degrees is the top-right quarter, mirrored from the top-left arc by
                // offsetting from the right edge.
                drawArc(
                    color,
                    270f,
                    90f,
                    false,
                    Offset(width - (corner * 1.8f) - half, half),
                    Size(corner * 1.8f, corner * 1.8f),
                    style = Stroke(strokeWidthPx)
                )
                drawLine(
                    color,
                    Offset(width - half, corner),
                    Offset(width - half, height - corner),
                    strokeWidthPx
                )
                drawArc(
                    color,
                    0f,
                    90f,
                    false,
                    Offset(
                        width - (corner * 1.8f) - half,
                        height - (corner * 1.8f) - half
                    ),
                    Size(corner * 1.8f, corner * 1.8f),
                    style = Stroke(strokeWidthPx)
                )
            }
            // Only full-width top and bottom edges are drawn, so the outline continues through the
            // cell without any sides.
            BorderOfCell.Center -> {
                drawLine(
                    color,
                    Offset(.0f, half),
                    Offset(width, half),
                    strokeWidthPx
                )

                drawLine(
                    color,
                    Offset(.0f, height - half),
                    Offset(width, height - half),
                    strokeWidthPx
                )
                // The divider sits at x = 0 without the half-stroke inset, so half of its width
                // lies left of the cell's bounds, over the seam with the previous cell.
                if (drawDivider) {
                    drawLine(
                        color,
                        Offset(.0f, .0f),
                        Offset(.0f, height),
                        strokeWidthPx
                    )
                }
            }
            else -> {
                // Same full-height divider on the left edge as in Center, drawn before the rounded
                // right side.
                if (drawDivider) {
                    drawLine(
                        color,
                        Offset(.0f, .0f),
                        Offset(.0f, height),
                        strokeWidthPx
                    )
                }
                // The start x is top, which is 0, so the top edge runs from the left border to
                // where the top-right arc begins.
                drawLine(
                    color,
                    Offset(top, half),
                    Offset(width - corner, half),
                    strokeWidthPx
                )
                drawArc(
                    color,
                    270f,
                    90f,
                    false,
                    Offset(width - (corner * 1.8f) - half, half),
                    Size(corner * 1.8f, corner * 1.8f),
                    style = Stroke(strokeWidthPx)
                )
                drawLine(
                    color,
                    Offset(width - half, corner),
                    Offset(width - half, height - corner),
                    strokeWidthPx
                )
                drawArc(
                    color,
                    0f,
                    90f,
                    false,
                    Offset(width - (corner * 1.8f) - half, height - (corner * 1.8f) - half),
                    Size(corner * 1.8f, corner * 1.8f),
                    style = Stroke(strokeWidthPx)
                )
                drawLine(
                    color,
                    Offset(top, height - half),
                    Offset(width - corner, height - half),
                    strokeWidthPx
                )
            }
        }
    }
}
