/*
 * Renders a card with two numeric fields for a minimum and maximum stay in days, validates them
 * and shows one message below them. Each keystroke goes through handleValueChange, which filters
 * the text, writes the field's remembered state and forwards the parsed number to the caller. Both
 * texts and the restriction then go to calculateErrorState, whose first matching rule picks one
 * RangeRestrictionError. getErrorData turns that error into text and a colour, and reports true or
 * false through isValidationFailed. For a GlobalRestriction the message instead summarises the
 * restriction's own bounds.
 */
package etg.extranet.availability.ui.restrictions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.model.StayRestriction
import etg.extranet.uikit.component.ExtranetLabelTextField
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Suppress("FunctionNaming")
@Composable
internal fun RangeRestriction(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    onMinValueChanged: (days: Int?) -> Unit,
    onToValueChanged: (other: Int?) -> Unit,
    restriction: StayRestriction,
    isValidationFailed: (Boolean) -> Unit
) {
    // Only a LocalRestriction pre-fills the fields; for any other kind, minText and maxText are
    // empty strings.
    val baseRestriction = restriction as? StayRestriction.LocalRestriction
    val minValue = baseRestriction?.minStay
    val minText = minValue?.toString() ?: ""
    val maxValue = baseRestriction?.maxStay
    val maxText = maxValue?.toString() ?: ""

    // Remembered without keys, so a later restriction argument changes validation but never
    // overwrites the text already in the fields; the cursor is placed after the last character.
    val minDayState = remember { mutableStateOf(TextFieldValue(minText, TextRange(minText.length))) }
    val maxDayState = remember { mutableStateOf(TextFieldValue(maxText, TextRange(maxText.length))) }
    // Lets the Next action of the first field move focus to the second field.
    val secondFocusRequester = remember { FocusRequester() }

    // Keyed on both texts and the restriction, so the rules run again whenever either field or the
    // restriction changes.
    val errorState = remember(minDayState.value.text, maxDayState.value.text, restriction) {
        derivedStateOf {
            calculateErrorState(minDayState.value.text, maxDayState.value.text, restriction)
        }
    }
    // This runs during every composition, so isValidationFailed is called again on each
    // recomposition, not only when the error changes.
    val errorData = getErrorData(errorState.value, restriction, isValidationFailed)

    Column(
        modifier = modifier
            .padding(top = 15.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(ExtranetColor.white)
            .padding(15.dp)
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TitleAndDescription(title, description)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 25.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The onValueChange lambda is remembered per callback and captures minDayState, which
            // stays the same across recompositions. Rejected input leaves the shown text unchanged
            // because the state is not written.
            ExtranetLabelTextField(
                modifier = Modifier.weight(1f),
                value = minDayState.value.text,
                label = stringResource(id = R.string.extranet_restrictions_from),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(onNext = {
                    secondFocusRequester.requestFocus()
                }),
                onValueChange = remember(onMinValueChanged) {
                    { input: String -> handleValueChange(input, onMinValueChanged, minDayState) }
                }
            )
            Spacer(modifier = Modifier.width(30.dp))
            ExtranetLabelTextField(
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(secondFocusRequester),
                value = maxDayState.value.text,
                label = stringResource(id = R.string.extranet_restrictions_to),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                onValueChange = remember(onToValueChanged) {
                    { input: String -> handleValueChange(input, onToValueChanged, maxDayState) }
                }
            )
        }

        // Fades the message in and out over 300 ms, while the card's animateContentSize smooths
        // the change in height.
        AnimatedVisibility(
            visible = errorData != null,
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            errorData?.let {
                Text(
                    modifier = Modifier.padding(top = 15.dp),
                    text = it.text,
                    color = it.color,
                    style = ExtranetTheme.typography.notes
                )
            }
        }
    }
}

/**
 * Maps the error to message text and a colour. Only OutOfRange and MinBiggerThanMax report true to
 * isValidationFailed. MinAndMaxZero is shown in red but reports false, and the gray cases are
 * informational. No error yields null, which hides the message.
 */
@Composable
private fun getErrorData(
    errorState: RangeRestrictionError?,
    restriction: StayRestriction,
    isValidationFailed : (Boolean) -> Unit
): ErrorData? {
    return when (errorState){
        RangeRestrictionError.DifferentRestrictionEmpty -> {
            isValidationFailed(false)
            ErrorData(
                text = stringResource(id = R.string.extranet_restrictions_different_values_in_dates),
                color = ExtranetColor.gray
            )
        }
        RangeRestrictionError.OutOfRange -> {
            isValidationFailed(true)
            ErrorData(
                text = stringResource(
                    id = R.string.extranet_restrictions_must_be_in_range,
                    MIN_STAY,
                    MAX_STAY
                ), color = ExtranetColor.commonRed
            )
        }
        RangeRestrictionError.MinBiggerThanMax -> {
            isValidationFailed(true)
            ErrorData(
                text = stringResource(id = R.string.extranet_restrictions_min_bigger_than_max),
                color = ExtranetColor.commonRed
            )
        }
        RangeRestrictionError.MinAndMaxZero -> {
            isValidationFailed(false)
            ErrorData(
                text = stringResource(id = R.string.extranet_restrictions_min_and_max_zero),
                color = ExtranetColor.commonRed
            )
        }
        RangeRestrictionError.GlobalRestriction -> {
            val string = buildGlobalRestrictionText(restriction)
            isValidationFailed(false)
            ErrorData(text = string, color = ExtranetColor.gray)
        }
        null -> {
            isValidationFailed(false)
            null
        }
    }
}

/**
 * Produces the tariff prefix and a dash, then a "from N days" part and a "to M days" part, each
 * only when its bound is non-null. With both bounds null, only the prefix and dash remain. For min
 * 2 and max 7 the pieces are the prefix, the dash, "from", the plural for 2, "to", and the plural
 * for 7.
 */
@Composable
private fun buildGlobalRestrictionText(restriction: StayRestriction): String = buildString {
    val minValue = restriction.minStay
    val maxValue = restriction.maxStay
    append(stringResource(R.string.extranet_restrictions_from_tariffs))
    append(" — ")

    if (minValue != null) {
        append(stringResource(R.string.extranet_restrictions_from))
        append(" ")
        append(
            pluralStringResource(
                R.plurals.extranet_restrictions_days, minValue, minValue
            )
        )
        append(" ")
    }

    if (maxValue != null) {
        append(stringResource(R.string.extranet_restrictions_to))
        append(" ")
        append(
            pluralStringResource(
                R.plurals.extranet_restrictions_days, maxValue, maxValue
            )
        )
    }
}


/**
 * Upper bound for either field, 32767. handleValueChange allows up to five digits, so values up to
 * 99999 can be typed. For example, 40000 is accepted as text and then flagged by isOutOfRange.
 */
const val MAX_STAY = Short.MAX_VALUE.toInt()
const val MIN_STAY = 0
/**
 * Input of this length or longer is rejected, so a field holds at most five characters.
 */
const val CHAR_LIMIT = 6

/**
 * Filters text from a field. Empty input clears the field and reports null. Otherwise the text
 * must be all digits, shorter than CHAR_LIMIT, and must not start with a zero unless it is one
 * character long. Input that fails any check is dropped without updating the state, so the field
 * keeps its previous text.
 */
private fun handleValueChange(
    input: String, onValueChanged: (Int?) -> Unit, valueState: MutableState<TextFieldValue>
) {
    when (input.length) {
        0 -> {
            valueState.value = TextFieldValue("")
            onValueChanged(null)
        }

        else -> {
            if (!input.all { it.isDigit() }) return
            if (input.length >= CHAR_LIMIT) return
            // A single "0" is allowed, leading zeros like "05" are not
            if (input.length > 1 && input.first() == '0') return
            // After the checks above the text has one to five digits, so parsing always succeeds
            // here.
            val value = input.toIntOrNull()
            onValueChanged(value)
            valueState.value = TextFieldValue(input)
        }
    }
}

/**
 * Checks the rules in order and returns the first match: both fields empty for a
 * DifferentRestriction, then a value above MAX_STAY, then min not below max, then both zero, then
 * the informational GlobalRestriction note. For min 40000 and max 3, OutOfRange wins over
 * MinBiggerThanMax.
 */
private fun calculateErrorState(
    minText: String, maxText: String, restrictions: StayRestriction
): RangeRestrictionError? {

    return when {
        isDifferentRestrictionEmpty(minText, maxText, restrictions) -> {
            RangeRestrictionError.DifferentRestrictionEmpty
        }

        else -> {
            // Empty text parses to null, which every following check treats as an unset bound.
            val minNumber = minText.toIntOrNull()
            val maxNumber = maxText.toIntOrNull()

            when {
                isOutOfRange(minNumber, maxNumber) -> RangeRestrictionError.OutOfRange
                isMinGreaterThanMax(minNumber, maxNumber) -> RangeRestrictionError.MinBiggerThanMax
                isMinAndMaxZero(minNumber, maxNumber) -> RangeRestrictionError.MinAndMaxZero
                restrictions is StayRestriction.GlobalRestriction -> {
                    RangeRestrictionError.GlobalRestriction
                }

                else -> null
            }
        }
    }
}

private fun isDifferentRestrictionEmpty(
    minText: String, maxText: String, restrictions: StayRestriction
) = restrictions is StayRestriction.DifferentRestriction && minText.isEmpty() && maxText.isEmpty()

private fun isOutOfRange(
    minNumber: Int?, maxNumber: Int?
) = (minNumber != null && minNumber > MAX_STAY) || (maxNumber != null && maxNumber > MAX_STAY)

/**
 * Equal values count as an error (5 and 5), but a zero on either side never does, so min 3 with
 * max 0 passes this check.
 */
private fun isMinGreaterThanMax(
    minNumber: Int?, maxNumber: Int?
) = minNumber != null && maxNumber != null && minNumber >= maxNumber && minNumber > MIN_STAY && maxNumber > MIN_STAY

/**
 * True only when both fields hold exactly 0; a single zero with the other field empty is accepted.
 */
private fun isMinAndMaxZero(
    minNumber: Int?, maxNumber: Int?
) = minNumber != null && minNumber == 0 && maxNumber != null && maxNumber == 0
