package etg.extranet.uikit.utils

import androidx.compose.ui.graphics.Color
import etg.extranet.uikit.theme.ExtranetColor
import java.text.DecimalFormat

private const val MAX_RATING = "10"
private const val MIN_RATING = "0"

/**
 * Преобразование рейтинга [0..10] в цвет.
 */
fun Float.transformToRatingColor(): Color {
    val rating = this
    // Checked top down, so 9.5 gets nineRating; anything below 2, including negatives and NaN,
    // gets oneRating.
    return when {
        rating >= 10 -> ExtranetColor.tenRating
        rating >= 9 -> ExtranetColor.nineRating
        rating >= 8 -> ExtranetColor.eightRating
        rating >= 7 -> ExtranetColor.sevenRating
        rating >= 6 -> ExtranetColor.sixRating
        rating >= 5 -> ExtranetColor.fiveRating
        rating >= 4 -> ExtranetColor.fourRating
        rating >= 3 -> ExtranetColor.threeRating
        rating >= 2 -> ExtranetColor.twoRating
        else -> ExtranetColor.oneRating
    }
}

/**
 * Возвращает рейтинг строкой с одним знаком после запятой (формат "#.#").
 * Если рейтинг больше или равен 10, возвращает "10".
 * Если рейтинг меньше или равен нулю, возвращает "0".
 */
fun Float.reviewToString(): String {
    // Uses the default locale's decimal separator, so 7.5 may print as "7,5". Whole values drop
    // the fraction (7.0 gives "7"), and 9.96 rounds to "10".
    val divide = DecimalFormat("#.#")
    return when {
        this >= 10 -> MAX_RATING
        this <= 0 -> MIN_RATING
        else -> divide.format(this).toString()
    }
}
