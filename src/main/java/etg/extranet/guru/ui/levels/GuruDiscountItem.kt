/*
 * Renders a white rounded row with caller-supplied title content on the left and a counter showing
 * the count on the right. It keeps no state, because the count comes in as a parameter and presses
 * go back through decreaseCount and increaseCount. The caller must therefore update count for the
 * display to change.
 */
package etg.extranet.guru.ui.levels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import etg.extranet.uikit.component.Counter
import etg.extranet.uikit.theme.ExtranetColor

@Composable
internal fun GuruDiscountItem(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    count: Int,
    decreaseCount: () -> Unit,
    increaseCount: () -> Unit,
    validateDecrease: (String) -> Boolean = { false },
    validateIncrease: (String) -> Boolean = { false },
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .heightIn(min = 55.dp)
                .background(ExtranetColor.white, RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the title the remaining width, which pushes the counter to the row's
        // right edge.
        Column(modifier = Modifier.weight(1f)) {
            title()
        }
        Counter(
            disabled = false,
            count = count.toString(),
            decreaseCount = decreaseCount,
            increaseCount = increaseCount,
            canDecrease = validateDecrease,
            canIncrease = validateIncrease,
        )
    }
}
