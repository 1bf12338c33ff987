/*
 * Shows a fixed-width, single-line number input that owns its own TextFieldValue state and filters
 * each edit before passing it upward. BasicTextField sends each edit to the remembered
 * onValueChange lambda. That lambda takes one of two paths depending on whether the current text
 * contains a dash, stores the accepted value in amount, and forwards it only when it is all
 * digits. Gaining focus strips spaces and commas from that same state, and the Done action drops
 * focus.
 */
package etg.extranet.availability.ui

import android.text.TextUtils
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import etg.extranet.availability.ui.utils.StringFormatter
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun NumberField(
    count: String,
    onValueChange: (String) -> Unit = {},
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // Seeded once from count with the cursor after the last character; remember has no key, so a
    // later count value does not replace it.
    val amount = remember { mutableStateOf(TextFieldValue(count, TextRange(count.length))) }
    // Starts true and is cleared by the first accepted edit on the dash path, so only that edit
    // forces the cursor to the end.
    val isCursorMoved = remember { mutableStateOf(true) }

    // Makes formatted text editable as plain digits again, e.g. "1 200" becomes "1200" when the
    // field gains focus.
    val onFocus = remember {
        { focusState: FocusState ->
            if (focusState.isFocused) {
                amount.value = amount.value.copy(
                    text = amount.value.text.trim().replace(" ", "").replace(",", "")
                )
            }
        }
    }

    BasicTextField(
        modifier = Modifier
            .width(80.dp) // переписать на minWidth
            .onFocusChanged(onFocus),
        value = amount.value,
        textStyle = ExtranetTheme.typography.body2,
        cursorBrush = SolidColor(ExtranetTheme.colorScheme.cursorColor),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = remember(keyboard, focusManager) {
            // Hiding the keyboard and clearing focus also fires onFocusChanged with an unfocused
            // state.
            KeyboardActions(
                onDone = {
                    keyboard?.hide()
                    focusManager.clearFocus()
                }
            )
        },
        singleLine = true,
        onValueChange = remember(onValueChange) {
            { newValue ->
                if (amount.value.text.split("-").size == 1) {
                    // Удаляем ноль, если он стоит в начале
                    val newTextFieldValue =
                        newValue.copy(
                            text = newValue.text.replaceFirst(
                                "^0+(?!$)".toRegex(),
                                ""
                            )
                        )

                    // The regex above drops leading zeros but never the last character, so "007"
                    // becomes "7" and "0" stays "0". Non-digit input is discarded and amount keeps
                    // its old value, while an emptied field still passes this check.
                    if (TextUtils.isDigitsOnly(newTextFieldValue.text)) {
                        amount.value = newTextFieldValue
                    }
                } else {
                    // Убираем символ, если в строке присутствует разделитель "-"
                    val text = StringFormatter.getDifferences(newValue.text, amount.value.text)
                    // A fresh TextFieldValue carries a zero selection, which puts the cursor at
                    // the start unless the block below moves it.
                    var newTextFieldValue = TextFieldValue(text)

                    if (TextUtils.isDigitsOnly(newTextFieldValue.text)) {
                        if (isCursorMoved.value) {
                            isCursorMoved.value = false
                            newTextFieldValue = newTextFieldValue.copy(
                                selection = TextRange(newTextFieldValue.text.length)
                            )
                        }
                        amount.value = newTextFieldValue
                    }
                }

                // Если текст пустой, помещаем туда 0
                if (amount.value.text == "") {
                    // Clearing the field, e.g. deleting the only digit of "5", leaves "0" with the
                    // cursor after it instead of an empty string.
                    amount.value = TextFieldValue("0", TextRange(1))
                }

                // The caller only hears digit-only text: if an edit was rejected, the old digits
                // are reported again, while text that still holds a dash is not reported.
                if (TextUtils.isDigitsOnly(amount.value.text)) {
                    onValueChange(amount.value.text)
                }
            }
        },
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = amount.value.text,
                innerTextField = innerTextField,
                enabled = true,
                interactionSource = interactionSource,
                placeholder = `ComposableSingletonsNumberFieldKt`.`lambda-1`,
                singleLine = true,
                colors = pricesTextFieldColors(),
                shape = RoundedCornerShape(10.dp),
                contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                    10.dp, 10.dp, 10.dp, 10.dp
                ),
                visualTransformation = VisualTransformation.None,
            )
        })
}
