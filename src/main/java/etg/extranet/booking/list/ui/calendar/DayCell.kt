/*
 * Draws one calendar day as a fixed-size clickable number whose background colour and corner
 * rounding come from its DayCellState. Leading, Trailing and Single use the brand colour with
 * white text. Between uses the transparent brand colour with black text and takes its rounding
 * from its own flags. Common is white with black text and square corners. A tap hands the cell's
 * date to onCellClicked.
 */
package etg.extranet.booking.list.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.LocalDate

@Composable
fun DayCell(
    modifier: Modifier,
    state: DayCellState,
    date: LocalDate,
    onCellClicked: (LocalDate) -> Unit
) {
    // This local shadows the parameter so that the background is chained onto the caller's
    // modifier. Between(true, false), for example, rounds only the start-side corners.
    val modifier = when (state) {
        is DayCellState.Between -> modifier.selectedModifier(
            roundedLeading = state.leading,
            roundedTrailing = state.trailing,
            selectedColor = ExtranetTheme.colorScheme.transparentBrand
        )

        DayCellState.Leading -> modifier.selectedModifier(
            roundedLeading = true,
            roundedTrailing = false,
            selectedColor = ExtranetTheme.colorScheme.brandColor
        )

        DayCellState.Trailing -> modifier.selectedModifier(
            roundedLeading = false,
            roundedTrailing = true,
            selectedColor = ExtranetTheme.colorScheme.brandColor
        )

        DayCellState.Common -> modifier.selectedModifier(
            roundedLeading = false,
            roundedTrailing = false,
            selectedColor = ExtranetColor.white
        )

        DayCellState.Single -> modifier.selectedModifier(
            roundedLeading = true,
            roundedTrailing = true,
            selectedColor = ExtranetTheme.colorScheme.brandColor
        )
    }

    // Only Between and Common get black text. The three brand-coloured states get white text so it
    // stays readable on the solid brand fill.
    val textColor = when {
        state is DayCellState.Between || state == DayCellState.Common -> ExtranetColor.black
        else -> ExtranetColor.white
    }

    // The background sits earlier in the chain, so it fills the whole 49×41 dp cell.
    // wrapContentHeight then centres the text vertically within the 41 dp. Because clickable comes
    // last, the entire cell area responds to taps.
    Text(
        text = date.dayOfMonth.toString(),
        modifier = modifier
            .width(49.dp)
            .height(41.dp)
            .wrapContentHeight()
            .clickable { onCellClicked(date) },
        color = textColor,
        textAlign = TextAlign.Center,
        style = ExtranetTheme.typography.titleRegular
    )
}

/**
 * Start and end corners follow layout direction, so in a right-to-left layout leading rounding
 * lands on the right. For example, roundedLeading = true with roundedTrailing = false gives 10 dp
 * on topStart and bottomStart and 0 dp on the end corners.
 */
private fun Modifier.selectedModifier(
    roundedLeading: Boolean,
    roundedTrailing: Boolean,
    selectedColor: Color
) = this.background(
    selectedColor,
    RoundedCornerShape(
        topStart = if (roundedLeading) 10.dp else 0.dp,
        topEnd = if (roundedTrailing) 10.dp else 0.dp,
        bottomEnd = if (roundedTrailing) 10.dp else 0.dp,
        bottomStart = if (roundedLeading) 10.dp else 0.dp
    )
)

/**
 * Previews an unrounded Between cell for today's date: a transparent-brand rectangle with black
 * text.
 */
@Composable
@Preview
private fun DayCellPreview() {
    DayCell(
        modifier = Modifier,
        state = DayCellState.Between(false, false),
        date = LocalDate.now(),
        onCellClicked = { }
    )
}
