/*
 * Draws a pill-shaped toggle with a state label and a round icon, taking the label, icon and
 * background from the settings for the displayed state. ToggleWithText works out that state from
 * the settings and the checked flag. It sizes itself from the longest label through
 * measureTextWidth and fades the background between state colors. It keeps no checked state of its
 * own: a tap only reports the inverted state through onStateChange, and the caller must pass the
 * new value back as checked. A preview shows an unlocked toggle, a locked one and one with a
 * longer label.
 */
package etg.extranet.uikit.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * With Locked settings the toggle is inert and ignores checked; with Unlocked settings it switches
 * between the enabled and disabled entries according to checked.
 */
@Composable
fun ToggleWithText(
    modifier: Modifier = Modifier,
    settings: ToggleSettings,
    checked: Boolean,
    onStateChange: (Boolean) -> Unit,
) {
    val typography = ExtranetTheme.typography.body1Medium

    // In Locked mode the state is always treated as off, so checked has no effect there.
    val isEnabled = when (settings) {
        is ToggleSettings.Locked -> false
        is ToggleSettings.Unlocked -> checked
    }

    // The longest state label decides the width, so the toggle keeps its size when switched
    val longestText = remember(settings) {
        // This compares character counts, not rendered widths, and on equal length the disabled
        // label wins. It is recomputed only when settings change.
        when (settings) {
            is ToggleSettings.Locked -> settings.locked.stateName
            is ToggleSettings.Unlocked ->
                if (settings.enabled.stateName.length > settings.disabled.stateName.length)
                    settings.enabled.stateName
                else
                    settings.disabled.stateName
        }
    }

    val textWidth = measureTextWidth(longestText, typography)
    val toggleHeight = 35.dp
    // The width adds both side gaps, both text paddings, the label and the icon: a 60dp label
    // gives 10 + 20 + 60 + 22 = 112dp.
    val toggleWidth = (5.dp * 2) + (2 * 10.dp) + textWidth + 22.dp

    val backgroundColor = when (settings) {
        is ToggleSettings.Locked -> settings.locked.backgroundColor
        is ToggleSettings.Unlocked -> if (isEnabled)
            settings.enabled.backgroundColor
        else
            settings.disabled.backgroundColor
    }

    // When the state flips, the background fades from the old color to the new one over 300 ms
    // instead of jumping.
    val bgColor = animateColorAsState(
        targetValue = backgroundColor,
        animationSpec = tween(durationMillis = 300),
        label = ""
    )

    // Locked toggles get no click handling at all, so taps never reach onStateChange.
    val clickableModifier = if (settings !is ToggleSettings.Locked) {
        // indication = null removes the press ripple. The onClick lambda is rebuilt whenever
        // isEnabled or onStateChange changes, so it always sends the inverse of the current state.
        Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = remember(isEnabled, onStateChange) {
                { onStateChange(!isEnabled) }
            }
        )
    } else {
        Modifier
    }

    Row(
        modifier = modifier
            .height(toggleHeight)
            .width(toggleWidth)
            .clip(shape = CircleShape)
            .background(color = bgColor.value)
            .then(clickableModifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Equal-weight spacers on both sides center the label in the room the icon leaves. This
        // matters when the current label is shorter than the longest one.
        Spacer(modifier = Modifier.weight(1f))

        val text = getToggleTexts(isEnabled, settings)
        Text(
            text = text,
            modifier = Modifier.padding(start = 10.dp, end = 10.dp),
            style = typography.copy(color = Color.Black),
            overflow = TextOverflow.Ellipsis
        )

        Spacer(modifier = Modifier.weight(1f))

        // This is a 22dp circular icon slot, inset 5dp from the end edge of the pill.
        Box(
            modifier = Modifier.padding(end = 5.dp)
                .size(size = 22.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // Unlocked icons reuse the state label as their content description, while Locked uses
            // the fixed text "Locked".
            when(settings) {
                is ToggleSettings.Locked -> Image(
                    imageVector = ImageVector.vectorResource(settings.locked.iconResource),
                    contentDescription = "Locked"
                )
                is ToggleSettings.Unlocked -> Image(
                    imageVector = ImageVector.vectorResource(
                        if (isEnabled) settings.enabled.iconResource else settings.disabled.iconResource
                    ),
                    contentDescription = getToggleTexts(isEnabled, settings)
                )
            }
        }
    }
}

/**
 * Picks the label for the displayed state; it serves both as the visible text and as the icon's
 * content description.
 */
private fun getToggleTexts(
    isEnabled: Boolean,
    settings: ToggleSettings
) = when(settings) {
    is ToggleSettings.Locked -> settings.locked.stateName
    is ToggleSettings.Unlocked -> if (isEnabled) settings.enabled.stateName else settings.disabled.stateName
}

@Composable
fun measureTextWidth(text: String, style: TextStyle): Dp {
    // The text is measured in pixels with the given style; dividing by the current density gives
    // dp, so 150 px at density 2.5 becomes 60dp.
    val width = rememberTextMeasurer().measure(text, style).size.width
    val density = LocalDensity.current
    return with(density) { width.toDp() }
}

@Preview
@Composable
fun ToggleWithTextDemo() {
    // These are the preview's state holders; each toggle writes its reported value back, so taps
    // visibly switch it.
    val isToggled = remember { mutableStateOf(false) }
    val isToggledDemo2 = remember { mutableStateOf(true) }
    val toggleSettings = ToggleSettings.Unlocked(
        ToggleSetting(
            stateName = "ENABLED",
            iconResource = R.drawable.ic_rounded_checkmark,
            backgroundColor = Color(0xFF34C759)
        ),
        ToggleSetting(
            stateName = "DISABLED",
            iconResource = R.drawable.ic_cancelled,
            backgroundColor = Color.Red
        )
    )

    val toggleLockedSettings = ToggleSettings.Locked(
        ToggleSetting(
            stateName = "LOCKED",
            iconResource = R.drawable.ic_canceled,
            backgroundColor = Color.Gray
        )
    )

    Column {
        // The longer disabled label makes the width follow "DISABLED LONGER TEXT", so the shorter
        // "ENABLED" sits centered in the spare room.
        ToggleWithText(
            modifier = Modifier.padding(16.dp),
            settings = toggleSettings.copy(
                disabled = toggleSettings.disabled.copy(stateName = "DISABLED LONGER TEXT")
            ),
            checked = isToggled.value,
            onStateChange = remember { { isToggled.value = it } },
        )

        // In the locked demo, checked = true is ignored and the callback is never invoked.
        ToggleWithText(
            modifier = Modifier.padding(16.dp),
            settings = toggleLockedSettings,
            checked = true,
            onStateChange = remember { { isToggled.value = it } },
        )

        // This toggle starts checked, showing the enabled label, icon and green background.
        ToggleWithText(
            modifier = Modifier.padding(16.dp),
            settings = toggleSettings,
            checked = isToggledDemo2.value,
            onStateChange = remember { { isToggledDemo2.value = it } },
        )
    }
}
