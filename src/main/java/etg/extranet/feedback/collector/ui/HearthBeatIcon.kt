/*
 * Draws the heart drawable at a caller-given size and makes it pulse by scaling it between 0.9 and
 * 1.1 of that size. An infinite transition grows the scale over 1000 ms and shrinks it back over
 * the next 1000 ms. One full beat takes two seconds and repeats for as long as the icon stays in
 * composition.
 */
package etg.extranet.feedback.collector.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

import etg.extranet.feedback.collector.R

@Composable
internal fun HeartbeatIcon(
    modifier: Modifier = Modifier,
    size: Dp,
) {
    val transition = rememberInfiniteTransition(label = "heartbeat transition")

    val scale by transition.animateFloat(
        initialValue = 0.9f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(ANIMATION_DURATION),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "float heartbeat",
    )

    Image(
        painter = painterResource(R.drawable.ic_hearth),
        contentDescription = "Hearth icon",
        modifier = modifier
            .size(size)
            .scale(scale),
    )
}

private const val ANIMATION_DURATION = 1000
