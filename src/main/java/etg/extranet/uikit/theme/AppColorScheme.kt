/*
 * Declares the colors every theme must supply: brand shades, primary and secondary button colors,
 * cursor color and link text color. Composables read them through ExtranetTheme.colorScheme.
 */
package etg.extranet.uikit.theme

import androidx.compose.ui.graphics.Color

interface AppColorScheme {
    val backgroundBrand: Color
    val brandColor: Color
    val secondaryBrandColor: Color
    val blackShadeBrand: Color
    val transparentBrand: Color
    val blueBrand: Color
    val primaryButtonBackground: Color
    val primaryButtonTextColor: Color
    val secondaryButtonBackground: Color
    val secondaryButtonTextColor: Color
    val cursorColor: Color
    val linkTextColor: Color
}
