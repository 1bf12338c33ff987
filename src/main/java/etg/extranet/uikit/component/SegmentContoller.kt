/*
 * Draws a two-option segmented control in Compose: a rounded grey track holding a white indicator
 * that slides under whichever option is selected. SegmentedPicker keeps the selection and the
 * measured track width as its own state. It derives the indicator width and animated offset from
 * that width, and gives each OptionContent the same width and a click handler. A click updates the
 * local selection, which retargets the animation, and reports the choice to the caller: true for
 * left, false for right.
 */
package etg.extranet.uikit.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Selection lives only inside this composable and starts on the left, so callers learn of changes
 * through onSelectionChanged but cannot set the choice from outside. The callback fires on every
 * click, including a click on the option that is already selected.
 */
@Composable
fun SegmentedPicker(
    leftOption: OptionText,
    rightOption: OptionText,
    onSelectionChanged: (Boolean) -> Unit
) {
    var isLeftSelected by remember { mutableStateOf(true) }
    // Width in pixels of the area inside the 2.dp padding, written by onSizeChanged after layout.
    // It is 0 until the first measurement, so the first frame derives the indicator size from
    // zero.
    var containerWidthPx by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    val containerWidth = with(density) { containerWidthPx.toDp() }
    // Leaves three 2.dp gaps across the inner width (left edge, middle and right edge). For
    // example, an inner width of 200.dp gives 97.dp per indicator.
    val indicatorWidth = (containerWidth - 6.dp) / 2f
    // The left target sits 2.dp in. The right target is one 2.dp gap, plus one indicator, plus a
    // second 2.dp gap, so with 97.dp the indicator spans 101.dp to 198.dp and ends 2.dp before the
    // inner right edge.
    val indicatorOffset by animateDpAsState(
        targetValue = if (isLeftSelected) 2.dp else 4.dp + indicatorWidth,
        label = "indicatorOffset"
    )

    Box(
        modifier = Modifier
            .height(60.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(ExtranetColor.semiTransparentGray)
            .padding(2.dp)
            .onSizeChanged { size ->
                containerWidthPx = size.width
            }
    ) {
        // Drawn first so it sits behind the option texts in the Row that follows.
        Box(
            modifier = Modifier
                .offset(x = indicatorOffset)
                .width(indicatorWidth)
                .fillMaxHeight()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            OptionContent(
                title = leftOption.title,
                subtitle = leftOption.subtitle,
                selected = isLeftSelected,
                width = indicatorWidth,
                onClick = {
                    isLeftSelected = true
                    onSelectionChanged(true)
                }
            )

            OptionContent(
                title = rightOption.title,
                subtitle = rightOption.subtitle,
                selected = !isLeftSelected,
                width = indicatorWidth,
                onClick = {
                    isLeftSelected = false
                    onSelectionChanged(false)
                }
            )
        }
    }
}

@Composable
private fun RowScope.OptionContent(
    title: String,
    subtitle: String,
    selected: Boolean,
    width: Dp,
    onClick: () -> Unit,
) {
    // Remembered per option so the clickable keeps a stable source. Because indication is null, no
    // press ripple is drawn, and the sliding indicator is the only visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // Equal weight gives each of the two options half of the row, whatever the text length, and
    // the whole cell is clickable with its text centred.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .width(width)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the title colour follows selection; the subtitle stays darkGray2 either way.
            // The title is cut to one line and the subtitle to two, with an ellipsis.
            Text(
                text = title,
                style = ExtranetTheme.typography.body1Bold.copy(
                    color = if (selected) ExtranetColor.black else ExtranetColor.darkGray2
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = subtitle,
                style = ExtranetTheme.typography.notes.copy(
                    color = ExtranetColor.darkGray2
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

@Composable
@Preview
fun SegmentedPickerPreview() {
    val item1 = OptionText("В один клик", "со скидками от 10% до 21%")
    val item2 = OptionText("Вручную", "со скидками от 10% и бонусами")
    // Shows the same pair of options at full width, 300.dp and 200.dp, to check how the texts
    // truncate as the control narrows.
    Column(horizontalAlignment = Alignment.Start) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(5.dp)
    ) {
        SegmentedPicker(item1, item2) {}
    }
        Box(modifier = Modifier
            .width(300.dp)
            .padding(5.dp)
        ) {
            SegmentedPicker(item1, item2) {}
        }
        Box(modifier = Modifier
            .width(200.dp)
            .padding(5.dp)
        ) {
            SegmentedPicker(item1, item2) {}
        }
    }
}
