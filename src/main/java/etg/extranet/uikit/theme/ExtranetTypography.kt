/*
 * Defines the UI kit's fixed scale of text styles as one immutable value in which every entry has
 * a default, so calling ExtranetTypography() with no arguments yields the full set. Every style
 * uses the platform sans-serif family and differs only in size, weight and line height, from 10 sp
 * for tabBarRegular up to 28 sp for title4Bold. Callers read a property and apply it to text, or
 * use the generated copy to replace single entries while keeping the rest.
 */
package etg.extranet.uikit.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Line heights are written out for each style rather than derived from the size. For example, 14
 * sp text gets 17 sp lines and 17 sp text gets 20 sp, while the two 20 sp styles differ, with
 * title2Medium at 23 sp and title2Bold at 24 sp. Changing a font size therefore never moves its
 * line height. The pairs notes and reqular12, and body1 and reqular14, hold equal values, so they
 * compare equal, yet editing one leaves the other unchanged. Only body2ContentContrast sets a
 * colour, ExtranetColor.black, and every other style leaves colour unspecified, so it comes from
 * wherever the style is applied.
 */
data class ExtranetTypography(
    val notes: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 14.sp
    ),
    val body1: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 17.sp
    ),
    val body1Bold: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 17.sp
    ),
    val body1Medium: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 17.sp
    ),
    val body1Semi: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 17.sp
    ),
    val body2: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 19.sp
    ),
    /**
     * body2 in the plain text colour, for rows that must stand out against their background.
     */
    val body2ContentContrast: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 19.sp,
        color = ExtranetColor.black
    ),
    val body2Medium: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 19.sp
    ),
    val body2Bold: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 19.sp
    ),
    val titleMedium: TextStyle = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    ),
    val title2Medium: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 23.sp
    ),
    val titleSemibold: TextStyle = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    ),
    val titleRegular: TextStyle = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    ),
    val titleBold: TextStyle = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    ),
    val title2Bold: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 24.sp
    ),
    val title3Bold: TextStyle = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 26.sp
    ),
    val tabBarRegular: TextStyle = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 12.sp
    ),
    val title4Bold: TextStyle = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 33.sp
    ),
    val reqular12: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 14.sp
    ),
    val reqular14: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 17.sp
    ),
)
