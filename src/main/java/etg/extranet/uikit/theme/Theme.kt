/*
 * Shares a color scheme with app content and themes it. ExtranetTheme publishes the given
 * AppColorScheme through a composition local, turns off overscroll effects and sets black as the
 * default content color. It then passes MaterialTheme a Material 3 light scheme whose primary
 * color is the brand color.
 */
package etg.extranet.uikit.theme

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Defaults to null, so reading it outside ExtranetTheme yields no scheme.
 */
internal val LocalExtranetColorScheme = staticCompositionLocalOf<AppColorScheme?> { null }

@Composable
fun ExtranetTheme(
    colorScheme: AppColorScheme,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(
        LocalExtranetColorScheme provides colorScheme,
        LocalOverscrollConfiguration provides null,
        LocalContentColor provides ExtranetColor.black
    ) {
        MaterialTheme(
            colorScheme = getLightColorScheme(colorScheme),
            content = content
        )
    }

}

/**
 * Text on primary-colored surfaces is white.
 */
fun getLightColorScheme(colorScheme: AppColorScheme): ColorScheme = lightColorScheme(
    primary = colorScheme.brandColor,
    onPrimary = ExtranetColor.white,
)
