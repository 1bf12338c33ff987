/*
 * Lays out bottom-bar content in a Material 3 Surface, taking default colors, elevation, padding
 * and insets from BottomAppBarDefaults. The Surface supplies the background, content color and
 * tonal elevation. The inner Row applies the insets, a fixed height and the content padding, then
 * spaces the caller's children evenly and centers them vertically.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Bottom app bar that applies the window insets as padding to its content row,
 * so the content is drawn inside the safe area of the device's screen.
 */
@Composable
fun ExtranetBottomAppBar(
    modifier: Modifier = Modifier,
    containerColor: Color = BottomAppBarDefaults.containerColor,
    contentColor: Color = contentColorFor(containerColor),
    tonalElevation: Dp = BottomAppBarDefaults.ContainerElevation,
    contentPadding: PaddingValues = BottomAppBarDefaults.ContentPadding,
    windowInsets: WindowInsets = BottomAppBarDefaults.windowInsets,
    content: @Composable RowScope.() -> Unit
) {
    // The 4 dp bottom padding is chained before the Surface's own background, so it leaves an
    // uncolored gap beneath the bar.
    Surface(
        modifier = modifier.padding(bottom = 4.dp),
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
    ) {
        // Insets come before height, so the row is inset plus 48 dp tall, while contentPadding
        // comes after and is taken out of those 48 dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(windowInsets)
                .height(48.dp)
                .padding(contentPadding),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}
