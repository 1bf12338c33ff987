package etg.extranet.menu.ui.bills

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import etg.extranet.uikit.theme.ExtranetColor

/**
 * Sans-serif text, semi-bold at 15sp, as in the bills screen's title.
 */
@Composable
internal fun SansSemiBold15Custom(text: String) {
    Text(
        text = text,
        style = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 18.sp
        )
    )
}

/**
 * Sans-serif text, regular at 15sp, in ExtranetColor.black33.
 */
@Composable
internal fun SansRegular15Black33Custom(
    text: String,
    modifier: Modifier,
    maxLines: Int,
    overflow: TextOverflow,
    softWrap: Boolean,
) {
    Text(
        text = text,
        modifier = modifier,
        color = ExtranetColor.black33,
        maxLines = maxLines,
        overflow = overflow,
        softWrap = softWrap,
        style = TextStyle(
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 18.sp
        )
    )
}
