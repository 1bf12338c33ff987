/*
 * Gives composables one access point for theme values. colorScheme reads LocalExtranetColorScheme
 * and throws when no scheme is provided. typography and dimension are single shared instances.
 */
package etg.extranet.uikit.theme

import androidx.compose.runtime.Composable

object ExtranetTheme {
    val colorScheme: AppColorScheme
        @Composable
        get() = LocalExtranetColorScheme.current ?: error("Must be used inside ExtranetTheme")

    val typography: ExtranetTypography = ExtranetTypography()

    /**
     * Spacing steps, created once and shared like typography.
     */
    val dimension: ExtranetDimension = ExtranetDimension()
}
