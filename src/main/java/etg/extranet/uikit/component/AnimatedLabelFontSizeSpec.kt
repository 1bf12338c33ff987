/*
 * Supplies a fixed 150-millisecond tween for animating label font size on a Boolean transition;
 * the segment argument is ignored.
 */
package etg.extranet.uikit.component

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal object AnimatedLabelFontSizeSpec {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Float> {
        return tween(150)
    }
}
