/*
 * Renders an editable price input with its own text state, seeded once from amountText, an
 * optional currency prefix and a Done key that hides the keyboard and clears focus. Each edit goes
 * through handleValue, which filters the new text and keeps the current value when the result
 * fails the decimalInput check. Empty or lone-separator text is then replaced, and only text that
 * passes decimalInput reaches onValueChange. Focus changes form a second path: gaining focus
 * strips the text with removeSpacesAndCommas, and losing focus reports the stripped text to
 * onFocusLost if it differs from the last value reported there.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import etg.extranet.availability.ui.utils.DecimalAmountTransformation
import etg.extranet.availability.ui.utils.StringFormatter.decimalInput
import etg.extranet.availability.ui.utils.StringFormatter.filteredDecimalText
import etg.extranet.availability.ui.utils.StringFormatter.getDifferences
import etg.extranet.availability.ui.utils.StringFormatter.removeSpacesAndCommas
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * amountText is read only on first composition, because the remember calls below have no key, so
 * later values passed by the caller do not replace the text.
 */
@Composable
fun PriceField(
    readOnly: Boolean,
    amountText: String,
    currency: String?,
    focusManager: FocusManager = LocalFocusManager.current,
    onValueChange: (String) -> Unit = {},
    onFocusLost: (String) -> Unit = {},
) {
	val keyboardController = LocalSoftwareKeyboardController.current
	val interactionSource = remember { MutableInteractionSource() }
	// The cursor starts after the last character, so "150" gets selection TextRange(3).
	val amount = remember { mutableStateOf(TextFieldValue(amountText, selection = TextRange(amountText.length))) }
	// Baseline for onFocusLost, so leaving the field without changing the number sends no
	// callback.
	val previousAmount = remember { mutableStateOf(removeSpacesAndCommas(amountText)) }
	val isFirstChange = remember { mutableStateOf(true) }
	// Starts false, so the initial text is shown without DecimalAmountTransformation until
	// handleValue sets this on the first edit.
	val isVisualTransformation = remember { mutableStateOf(false) }
	
	BasicTextField(
		modifier = Modifier.onFocusChanged { focusState ->
			if (focusState.isFocused) {
				// copy keeps the current selection and replaces only the text.
				amount.value = amount.value.copy(
					text = removeSpacesAndCommas(amount.value.text)
				)
			} else {
				val newAmount = removeSpacesAndCommas(amount.value.text)
				// Repeated focus loss with the same number reports only once, because
				// previousAmount is updated right after the callback.
				if (previousAmount.value != newAmount) {
					onFocusLost.invoke(newAmount)
					previousAmount.value = newAmount
				}
			}
		},
		value = amount.value,
		readOnly = readOnly,
		textStyle = ExtranetTheme.typography.body2Medium,
		keyboardOptions = KeyboardOptions(
			keyboardType = KeyboardType.Number,
			imeAction = ImeAction.Done,
		),
		keyboardActions = KeyboardActions(onDone = {
			keyboardController?.hide()
			focusManager.clearFocus()
		}),
		onValueChange = { value ->
			amount.value = handleValue(amount, value, isVisualTransformation, isFirstChange)
			if (amount.value.text=="") {
				// An emptied field becomes "0" with the cursor after it, so the text is never
				// empty after an edit.
				amount.value = TextFieldValue(text = "0", selection = TextRange(1))
			}
			if (amount.value.text=="." || amount.value.text == ","){
				// A lone "." or "," becomes "0." with the cursor at index 2, after the separator.
				amount.value = TextFieldValue(text = "0.", selection = TextRange(2))
			}
			if (decimalInput.containsMatchIn(amount.value.text)){
				// onValueChange receives only text that matches decimalInput, so the replacements
				// above are reported only if they match it too.
				onValueChange(amount.value.text)
			}
		},
		visualTransformation = if (isVisualTransformation.value) DecimalAmountTransformation() else VisualTransformation.None,
		singleLine = true,
		decorationBox = { innerTextField ->
			TextFieldDefaults.DecorationBox(
				value = amount.value.text,
				innerTextField = innerTextField,
				enabled = true,
				singleLine = true,
				visualTransformation = VisualTransformation.None,
				interactionSource = interactionSource,
				isError = false,
				placeholder = `ComposableSingletonsPriceFieldKt`.`lambda-1`,
				prefix = {
					if (currency != null)
						Text(
							text = currency,
							modifier = Modifier.padding(end = 10.dp),
							color = ExtranetColor.gray,
							maxLines = 1,
							style = ExtranetTheme.typography.body2Medium
						)
				},
				colors = pricesTextFieldColors(),
				shape = RoundedCornerShape(10.dp),
			)
		},
		cursorBrush = SolidColor(ExtranetTheme.colorScheme.cursorColor),
	)
}

// Returns the next field value; the current one is kept when the result is not a valid decimal input.
private fun handleValue(
	amount: MutableState<TextFieldValue>,
	value: TextFieldValue,
	isVisualTransformation: MutableState<Boolean>,
	isFirstChange: MutableState<Boolean>
): TextFieldValue {
	val valueClear: TextFieldValue
	// split("-") returns one part only when the current text has no "-": "12" gives ["12"], while
	// "-" gives ["", ""].
	if (amount.value.text.split("-").size == 1){
		isVisualTransformation.value = true
		valueClear = filteredDecimalText(value)
		// A rejected edit returns the current value unchanged, so the field keeps its old text and
		// cursor.
		return if (decimalInput.containsMatchIn(valueClear.text)) valueClear else amount.value
	} else {
		isVisualTransformation.value = false
		// When the stripped new text differs from the current text, the whole text is replaced by
		// the getDifferences result and the cursor moves to the start.
		valueClear = if (removeSpacesAndCommas(value.text) != amount.value.text){
			val clearDiff = getDifferences(removeSpacesAndCommas(value.text), amount.value.text)
			isVisualTransformation.value = true
			// A "," difference is turned into "0." instead of being used as the text.
			val clearText = if (clearDiff == ",") "0." else clearDiff
			TextFieldValue(
				text = clearText,
				selection = TextRange.Zero
			)
		} else {
			// The selection uses the length of the unstripped value.text, not of the stripped text
			// stored here.
			TextFieldValue(
				text = removeSpacesAndCommas(value.text),
				selection = TextRange(value.text.length)
			)
		}
		if (decimalInput.containsMatchIn(valueClear.text)){
			// Only the first accepted edit from this branch moves the cursor to the end.
			// isFirstChange is never set back to true, so later edits keep the selection built
			// above.
			if (isFirstChange.value) {
				isFirstChange.value = false
				return valueClear.copy(selection = TextRange(valueClear.text.length))
			} else {
				return valueClear
			}
		} else {
			return amount.value
		}
	}
}

/**
 * Focused and unfocused states share black text, a megalightGray container and a transparent
 * indicator, so focus does not change how the field looks. The placeholder colours match the
 * container colour.
 */
@Composable
fun pricesTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
	focusedTextColor = ExtranetColor.black,
	unfocusedTextColor = ExtranetColor.black,
	disabledTextColor = ExtranetColor.black,
	focusedContainerColor = ExtranetColor.megalightGray,
	unfocusedContainerColor = ExtranetColor.megalightGray,
	disabledContainerColor = Color.Transparent,
	errorContainerColor = Color.Transparent,
	focusedIndicatorColor = ExtranetColor.transparent,
	unfocusedIndicatorColor = ExtranetColor.transparent,
	disabledIndicatorColor = ExtranetColor.black,
	focusedPlaceholderColor = ExtranetColor.megalightGray,
	unfocusedPlaceholderColor = ExtranetColor.megalightGray,
	disabledPlaceholderColor = ExtranetColor.megalightGray,
)
