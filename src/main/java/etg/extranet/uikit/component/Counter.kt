/*
 * Draws a horizontal stepper in one vertically centred Row: a minus icon, the current count as
 * text, and a plus icon. The count arrives as a string and is only displayed, while taps go
 * straight to the decrease and increase callbacks. Each icon's enabled state and tint come from
 * the disabled flag and the matching predicate. The text slides to its new value whenever count
 * changes.
 */
package etg.extranet.uikit.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTextStyle

/**
 * Shows the count between a minus and a plus icon. The callbacks only report taps, so the caller
 * must pass the new value back as count for the text to change.
 */
@Composable
fun Counter(
    disabled: Boolean = false,
    count: String,
    decreaseCount: () -> Unit,
    increaseCount: () -> Unit,
    canIncrease: (String) -> Boolean = { false },
    canDecrease: (String) -> Boolean = { false },
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An icon is tappable only when disabled is false and its predicate returns false for the
        // current count. With the default predicates, which always return false, both icons stay
        // active. Each flag is computed once per recomposition and drives both the clickable and
        // the tint of its icon.
        val decreaseEnabled = disabled.not() && canDecrease(count).not()
        val increaseEnabled = disabled.not() && canIncrease(count).not()

        // Clipping before clickable keeps the ripple inside the rounded shape. When the click is
        // turned off, the tint falls to the disabled gray.
        Icon(
            modifier = Modifier
                .clip(RoundedCornerShape(30.dp))
                .clickable(
                    enabled = decreaseEnabled,
                    onClick = {
                        decreaseCount.invoke()
                    },
                ),
            painter = painterResource(id = R.drawable.ic_minuse),
            contentDescription = "",
            tint = if (decreaseEnabled) ExtranetColor.gray
            else ExtranetColor.grayDisabled,
        )
        // The two states are compared as strings in character order, not as numbers. For "2" to
        // "3" the new text slides in from below while the old text slides up and out; any other
        // change reverses the directions. "9" to "10" takes that reverse branch, because "1" sorts
        // before "9". SizeTransform with clip off lets the sliding text draw outside the box while
        // its width animates.
        AnimatedContent(
            modifier = Modifier,
            targetState = count,
            transitionSpec = {
                if (targetState > initialState) {
                    (slideInVertically { height -> height } + fadeIn())
                        .togetherWith(slideOutVertically { height -> -height } + fadeOut())
                } else {
                    (slideInVertically { height -> -height } + fadeIn())
                        .togetherWith(slideOutVertically { height -> height } + fadeOut())
                }.using(
                    SizeTransform(clip = false)
                )
            },
            label = "",
            content = { targetCount ->
                Text(
                    text = targetCount,
                    style = ExtranetTextStyle.Medium.copy(
                        fontSize = 16.sp,
                        color = ExtranetColor.gray,
                    ),
                )
            },
        )
        // Mirrors the minus icon, using increaseEnabled and the plus drawable.
        Icon(
            modifier = Modifier
                .clip(RoundedCornerShape(30.dp))
                .clickable(
                    enabled = increaseEnabled,
                    onClick = {
                        increaseCount.invoke()
                    },
                ),
            painter = painterResource(id = R.drawable.ic_plus),
            contentDescription = "",
            tint = if (increaseEnabled) ExtranetColor.gray
            else ExtranetColor.grayDisabled,
        )
    }
}
