/*
 * Keyboard presets for text fields: the stock default, and email input with autocorrect off.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

object ExtranetTextFieldKeyboard {
    val DEFAULT = KeyboardOptions.Default

    /**
     * The caller picks the IME action, such as Next or Done.
     */
    fun email(action: ImeAction) = KeyboardOptions(
        autoCorrectEnabled = false,
        keyboardType = KeyboardType.Email,
        imeAction = action
    )
}
