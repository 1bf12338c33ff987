package etg.extranet.login.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Number of digits of a two-factor code.
 */
private const val CODE_LENGTH = 4

/**
 * The two-factor code as one cell per digit. Only digits are passed on. While the code is marked
 * wrong one digit more is let through, so the screen can start a new code from it; the first edit
 * after an error also reports the error as gone.
 */
@Composable
internal fun CodeInputField(
    modifier: Modifier = Modifier,
    code: String,
    enabled: Boolean,
    hasError: Boolean,
    onCodeChange: (String) -> Unit,
    onHasErrorChange: (Boolean) -> Unit,
) {
    BasicTextField(
        modifier = modifier,
        value = code,
        enabled = enabled,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        onValueChange = { text ->
            val digits = text.filter(Char::isDigit)
            if (digits.length <= CODE_LENGTH || hasError) {
                onCodeChange(digits)
                if (hasError) onHasErrorChange(false)
            }
        },
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                repeat(CODE_LENGTH) { index ->
                    val borderColor = when {
                        hasError -> ExtranetColor.commonRed
                        index == code.length -> ExtranetTheme.colorScheme.brandColor
                        else -> ExtranetColor.borderGray
                    }
                    Box(
                        modifier = Modifier
                            .size(width = 50.dp, height = 56.dp)
                            .border(1.dp, borderColor, RoundedCornerShape(10.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = code.getOrNull(index)?.toString().orEmpty(),
                            style = ExtranetTheme.typography.title3Bold,
                        )
                    }
                }
            }
        },
    )
}
