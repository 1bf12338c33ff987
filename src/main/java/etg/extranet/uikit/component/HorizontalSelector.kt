/*
 * Draws a segmented control: a tinted rounded track with one equally wide cell per item, and
 * selected cells painted white with a light shadow. Selection state belongs to the caller, which
 * answers isSelected per item and receives taps through onOptionSelect.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor

/**
 * ARGB colour with alpha 0x1F, roughly 12% opaque, so the surface beneath shows through.
 */
private val horizontalSelectorBackground = Color(0x1F767680)

@Composable
fun <T> HorizontalSelector(
    modifier: Modifier = Modifier,
    items: List<T>,
    optionContent: @Composable (option: T) -> Unit,
    isSelected: (T) -> Boolean,
    onOptionSelect: (T) -> Unit
) {
    // Padding comes before height, so cells are 28 dp tall and the whole track is 32 dp.
    Row(
        modifier = modifier
            .background(
                color = horizontalSelectorBackground,
                shape = RoundedCornerShape(9.dp)
            )
            .padding(2.dp)
            .height(28.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items.forEach { option ->
            val selected = isSelected(option)
            // weight(1f) splits width evenly: a 300 dp row with three items leaves 300 − 4 padding
            // − 4 spacing = 292 dp, about 97 dp per cell.
            Box(
                Modifier
                    .fillMaxHeight()
                    .background(
                        color = if (selected) {
                            ExtranetColor.white
                        } else {
                            Color.Transparent
                        },
                        shape = RoundedCornerShape(9.dp)
                    )
                    .let {
                        // Unselected cells skip the shadow modifier entirely.
                        if (selected) {
                            it.shadow(
                                elevation = 2.dp,
                                shape = RoundedCornerShape(9.dp)
                            )
                        } else {
                            it
                        }
                    }
                    .weight(1f)
                    .clip(RoundedCornerShape(9.dp))
                    .clickable {
                        // Fires on every tap, including an already selected item, so the caller
                        // decides whether that is a no-op.
                        onOptionSelect(option)
                    },
                contentAlignment = Alignment.Center
            ) {
                optionContent(option)
            }
        }
    }
}
