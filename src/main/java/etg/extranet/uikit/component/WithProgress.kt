/*
 * Wraps any composable content in a loading state. The content always renders, and while isLoading
 * is true an overlay with a centered progress indicator is stacked over it. A preview shows the
 * loading state over empty content.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

private const val BACKGROUND_COLOR = 0xCCFFFFFF

@Composable
fun WithProgress(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        content()

        if (isLoading) {
            // This Box comes after content() so it draws on top. matchParentSize fills the
            // content's bounds without changing how the outer Box is measured.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color(BACKGROUND_COLOR))
                    // Swallows clicks so the content underneath can't be used while loading
                    .clickable { },
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
}

@Preview
@Composable
fun Preview() {
    WithProgress(
        isLoading = true,
        modifier = Modifier.background(Color.White)
    ) {
    }
}
