/*
 * Draws a full-width white row holding one rounded chip that resets the booking list filters. The
 * caller passes whether a reset is possible and the action to run. While disabled, the chip grays
 * its label and border, hides its trailing clear icon and ignores taps, so the caller only has to
 * recompute enabled when the filters change.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Stateless: enabled comes from the caller on each recomposition, and onResetClicked is the only
 * way the chip reports a tap.
 */
@Composable
fun ResetFiltersChip(
    enabled: Boolean,
    onResetClicked: () -> Unit
) {
    // Label and border turn gray while the chip is disabled
    val contentColor = if (enabled) ExtranetColor.black else ExtranetColor.grayDisabled
    // The 15 dp side padding and 5 dp bottom padding match the row around SortingChip, so both
    // chips sit at the same inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ExtranetColor.white)
            .padding(start = 15.dp, end = 15.dp, top = 0.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AssistChip(
            onClick = {
                if (enabled) {
                    // Checked again here so the reset callback runs only for an enabled chip,
                    // whatever AssistChip itself does with taps while disabled.
                    onResetClicked()
                }
            },
            label = {
                Icon(
                    modifier = Modifier.padding(end = 3.dp),
                    painter = painterResource(R.drawable.ic_refresh),
                    contentDescription = null,
                    tint = ExtranetColor.black
                )
                Text(
                    text = stringResource(R.string.filter_chip_label_reset),
                    style = ExtranetTheme.typography.body1
                )
            },
            enabled = enabled,
            trailingIcon = {
                if (enabled) {
                    // The clear icon appears only for an enabled chip; when disabled, the trailing
                    // slot stays empty.
                    Icon(
                        painter = painterResource(R.drawable.ic_clear),
                        contentDescription = null,
                        tint = ExtranetColor.gray
                    )
                }
            },
            shape = RoundedCornerShape(20.dp),
            colors = AssistChipDefaults.assistChipColors(
                containerColor = ExtranetColor.white,
                labelColor = contentColor
            ),
            border = BorderStroke(1.dp, contentColor)
        )
    }
}
