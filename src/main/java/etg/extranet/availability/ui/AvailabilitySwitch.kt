/*
 * Draws a themed Material 3 switch from a three-valued SwitchState and passes toggles to the
 * caller unless it is read-only.
 */
package etg.extranet.availability.ui

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import etg.extranet.availability.state.SwitchState
import etg.extranet.uikit.theme.ExtranetColor

@Composable
internal fun AvailabilitySwitch(
    modifier: Modifier = Modifier,
    readOnly: Boolean,
    state: SwitchState,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Only the checked thumb and track and the unchecked thumb, track and border are themed; any
    // other colours keep the SwitchDefaults values.
    val switchColors = SwitchDefaults.colors(
        checkedThumbColor = ExtranetColor.white,
        checkedTrackColor = ExtranetColor.green,
        uncheckedThumbColor = ExtranetColor.grayDisabled,
        uncheckedTrackColor = ExtranetColor.slightlyGrayAviaB2B,
        uncheckedBorderColor = ExtranetColor.grayDisabled
    )
    // Changes are ignored while the switch is read-only
    val handleChange = remember(
        readOnly, onCheckedChange
    ) {
        // Remembered with both keys, so a change to readOnly or to the callback builds a new
        // handler, and the check never uses a stale flag.
        fun(value: Boolean) {
            // The Switch still gets a non-null handler here, so a read-only switch does not show
            // as disabled; since checked comes only from state, a tap has no visible effect.
            if (!readOnly) {
                onCheckedChange(value)
            }
        }
    }
    // CLOSED and DIFFERENT_VALUES both render as unchecked.
    Switch(
        checked = state == SwitchState.OPEN,
        onCheckedChange = handleChange,
        modifier = modifier,
        colors = switchColors
    )
}
