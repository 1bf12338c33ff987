/*
 * Holds a fixed palette as Color constants grouped by hue, plus two linear gradient brushes and
 * some brand aliases. Each value is ARGB with alpha in the top byte, so entries that share an RGB
 * part differ only in opacity. The brand aliases point at earlier constants, so changing blue or
 * purple also changes brandVelbetor or brandEtg.
 */
package etg.extranet.uikit.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object ExtranetColor {

    // Основные
    val black = Color(0xFF333333)
    /**
     * This has the same RGB as black with alpha 0x54 (84/255, about 33 %), which matches the 33
     * suffix.
     */
    val black33 = Color(0x54333333)
    /**
     * black at 70 % alpha (0xB3 is 179/255), as the suffix 0d7 (0.7) says.
     */
    val black_0d7 = Color(0xB3333333)
    val transpBlack = Color(0x12000000)
    val transparent = Color(0x00000000)
    val white = Color(0xFFFFFFFF)
    val slightlyGrayAviaB2B = Color(0xFFF1F0EF)
    val slightlyGrayBackground = Color(0x1F767680)
    val megalightGray = Color(0xFFF7F6F5)
    val gray = Color(0xFF8F8E94)
    val lightGray = Color(0x33CCCCCC)
    val darkGray = Color(0xFF5A5F66)
    val grayDisabled = Color(0xFFC7C7CC)
    val borderGray = Color(0xFFACACAC)
    val whiteGray = Color(0xFFF4F4F4)
    val noteGray = Color(0xFF868686)
    val backgroundGray = Color(0xFFF8F8F8)

    // Красный
    val commonRed = Color(0xFFDE0C0C)
    val commonRed2 = Color(0xFFD83A2F)
    val headerRed = Color(0xFFC70000)
    val commonRedTransparent = Color(0x1ADE0C0C)
    val red = Color(0xFFFFEBEB)

    // Оранжевый
    val commonOrange = Color(0xFFFF9209)

    // Желтый
    val lightYellow = Color(0xFFFFF9E9)

    // Зеленый
    val greenLight30 = Color(0x4DACEF81)
    val greenLight = Color(0xFFACEF81)
    val green = Color(0xFF34C759)
    val lightGreen = Color(0xFF279600)
    val lightGreen33 = Color(0x54279600)
    /**
     * This is the same value as greenLight30: greenLight's RGB at alpha 0x4D (77/255, about 30 %).
     */
    val guruGreen30 = Color(0x4DACEF81)
    val transparentGreen = Color(0xFFE0FBE0)

    // Синий
    val linkBlue = Color(0xFF4086E4)
    val blue = Color(0xFF0D41D2)
    val lightBlue = Color(0xFF4086E4)
    val transparentBlue = Color(0x1A4086E4)

    // Фиолетовый
    val purple = Color(0xFF855CA6)

    // Рейтинг
    val tenRating = Color(0xFF25AC03)
    /**
     * Ten and nine share one color, so these two scores look identical.
     */
    val nineRating = Color(0xFF25AC03)
    val eightRating = Color(0xFF4AB502)
    val sevenRating = Color(0xFF83C301)
    val sixRating = Color(0xFFC4AC01)
    val fiveRating = Color(0xFFD1A501)
    val fourRating = Color(0xFFCD8D01)
    val threeRating = Color(0xFFC05201)
    val twoRating = Color(0xFFBB4101)
    val oneRating = Color(0xFFB42201)

    // Brush
    val guruGradient =
        Brush.linearGradient(
            colors = listOf(Color(0xFF0460EA), Color(0xFF4225F2)),
        )

    val guruDiscountGradient =
        Brush.linearGradient(
            colors = listOf(Color(0xFFA3F396), Color(0xFFC7FB94)),
        )

    val semiTransparentGray = Color(0x1F767680)
    val darkGray2 = Color(0xFF464A4F)
    val mediumGray = Color(0xFF868686)

    val brandVelbetor = blue
    val brandEtg = purple

    /**
     * This resolves to blue through brandVelbetor, because object properties initialize top to
     * bottom and brandVelbetor is already set here.
     */
    val blueExtraVelbetor = brandVelbetor
    val blueExtraEtg = lightBlue

    /**
     * Both use alpha 0x1A (26/255, about 10 %), and transparentVelbetor shares blue's RGB.
     */
    val transparentVelbetor = Color(0x1A0D41D2)
    val transparentEtg = Color(0x1A9551CC)

    val backgroundGreen10 = Color(0x1AACEF81)
    val backgroundBlue10 = Color(0x1A4086E4)
}
