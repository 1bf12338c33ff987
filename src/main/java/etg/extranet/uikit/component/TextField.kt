/*
 * Provides the app's Compose text fields, all driven by caller-held state. SearchTextField,
 * ExtranetLabelTextField, ExtranetTextField and ExtranetPasswordTextField each call the private
 * InternalExtranetTextField. It wraps BasicTextField in Material3's
 * TextFieldDefaults.DecorationBox, so the variants differ only in the colors, label, icons, visual
 * transformation and keyboard settings they pass. Each field shows the String it is given and
 * reports edits through onValueChange, so the caller must store the new text and pass it back or
 * typing has no visible effect. MultiLineTextField skips that wrapper and works on a
 * TextFieldValue, drawing its own hint.
 */
package etg.extranet.uikit.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Font size in sp that AnimatedLabel uses while the label is inactive; TIP_FONT_SIZE is the size
 * it animates to once the label becomes active.
 */
const val LABEL_FONT_SIZE = 16f
const val TIP_FONT_SIZE = 12f

/**
 * One fill for the focused, unfocused and disabled container states of SearchTextField, so its
 * background stays the same as focus changes.
 */
private val searchFieldContainerColor = Color(0x14000000)

/**
 * Container colors are transparent, so only the indicator line marks the field: it takes the
 * theme's brand color while focused and gray otherwise. Roles not listed here keep their
 * TextFieldDefaults.colors values.
 */
@Composable
private fun defaultTextFieldColors() = TextFieldDefaults.colors(
    focusedTextColor = ExtranetColor.black,
    unfocusedTextColor = ExtranetColor.black,
    disabledTextColor = ExtranetColor.black,
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    disabledContainerColor = Color.Transparent,
    errorContainerColor = Color.Transparent,
    focusedIndicatorColor = ExtranetTheme.colorScheme.brandColor,
    unfocusedIndicatorColor = ExtranetColor.gray,
    disabledIndicatorColor = ExtranetColor.gray,
    focusedPlaceholderColor = ExtranetColor.gray,
    unfocusedPlaceholderColor = ExtranetColor.gray,
    disabledPlaceholderColor = ExtranetColor.gray,
)

/**
 * Commits the query through onDoneClicked when the IME Done action fires, or when the field loses
 * focus after its first focus callback. In both cases it also hides the soft keyboard.
 */
@Composable
fun SearchTextField(
    clearFocus: Boolean,
    value: String,
    hint: String,
    @DrawableRes leadingIcon: Int,
    onDoneClicked: (String) -> Unit,
    onValueChange: (String) -> Unit
) {

    // Becomes true after the first onFocusChanged call. Compose reports the initial unfocused
    // state when the modifier attaches, and without this flag that report would commit the query
    // at first composition.
    val isFirst = remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current

    val focusManager = LocalFocusManager.current

    InternalExtranetTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(
                start = 15.dp, end = 15.dp,
                top = 0.dp, bottom = 5.dp
            )
            .onFocusChanged { focusState ->
                // The first focus event is ignored; later focus losses commit the current query.
                if (!isFirst.value) {
                    isFirst.value = true
                } else if (!focusState.isFocused) {
                    // The modifier is rebuilt on each recomposition, so value here is the text
                    // from the latest composition rather than a stale capture.
                    onDoneClicked(value)
                    keyboardController?.hide()
                }
            }
            .height(36.dp),

        colors = TextFieldDefaults.colors(
            focusedContainerColor = searchFieldContainerColor,
            unfocusedContainerColor = searchFieldContainerColor,
            disabledContainerColor = searchFieldContainerColor,
            cursorColor = ExtranetColor.gray,
            errorCursorColor = ExtranetColor.gray,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        ),
        textStyle = ExtranetTheme.typography.body2,

        singleLine = true,
        placeholder = { Text(hint, color = ExtranetColor.gray, style = ExtranetTheme.typography.body2) },

        leadingIcon = {
            Icon(
                painter = painterResource(id = leadingIcon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = ExtranetColor.gray
            )
        },

        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                onDoneClicked(value)
                keyboardController?.hide()
            }
        ),
        shape = RoundedCornerShape(10.dp),
        cursorColor = ExtranetColor.gray
    )

    // This runs during composition, so it repeats on every recomposition while clearFocus stays
    // true. If the search field held focus, clearing it goes through the focus-loss branch above
    // and calls onDoneClicked.
    if (clearFocus)
        focusManager.clearFocus()
}

/**
 * A single-line field whose label shrinks from LABEL_FONT_SIZE to TIP_FONT_SIZE while the field is
 * focused or holds text.
 */
@Composable
fun ExtranetLabelTextField(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String? = null,
    label: String? = null,
    enabled: Boolean = true,
    textColor: Color = ExtranetColor.black,
    keyboardOptions: KeyboardOptions = ExtranetTextFieldKeyboard.DEFAULT,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (String) -> Unit
) {
    // The same source is passed to the field and read here, so isFocused tracks this field's own
    // focus and not any other element's.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // For example, an empty unfocused field shows a 16sp label; typing "a" switches it to 12sp,
    // and it stays at 12sp after focus leaves because the text is no longer empty.
    val isLabelActive = isFocused || value.isNotEmpty()

    InternalExtranetTextField(
        modifier = modifier,
        value = value,
        singleLine = true,
        textStyle = ExtranetTheme.typography.body2Medium.copy(color = textColor),
        enabled = enabled,
        maxLines = 1,
        interactionSource = interactionSource,
        label = { label?.let { AnimatedLabel(it, isLabelActive) } },
        placeholder = { placeholder?.let { Text(it, style = ExtranetTheme.typography.body2Medium) } },
        onValueChange = onValueChange,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = defaultTextFieldColors()
    )
}

/**
 * Draws a gray label whose font size animates between the two size constants whenever isActive
 * changes.
 */
@Composable
fun AnimatedLabel(label: String, isActive: Boolean) {
    // The transition keeps its current animated value, so flipping isActive mid-animation reverses
    // from the present size instead of jumping.
    val transition = updateTransition(targetState = isActive, label = "LabelTransition")

    val fontSize by transition.animateFloat(
        transitionSpec = { tween() },
        label = "FontSizeAnimation"
    ) { isActiveState -> if (isActiveState) TIP_FONT_SIZE else LABEL_FONT_SIZE }

    // The fixed 20.dp height keeps the label row the same height at both font sizes.
    Text(
        text = label,
        modifier = Modifier
            .animateContentSize()
            .height(20.dp)
            .fillMaxWidth(),
        color = ExtranetColor.gray,
        fontSize = fontSize.sp,
    )
}

/**
 * A single-line field that shows errorText in the label slot only while isError is true.
 */
@Composable
fun ExtranetTextField(
    modifier: Modifier = Modifier,
    value: String,
    isError: Boolean = false,
    placeholder: String? = null,
    errorText: String = "",
    keyboardOptions: KeyboardOptions = ExtranetTextFieldKeyboard.DEFAULT,
    onValueChange: (String) -> Unit
) {
    InternalExtranetTextField(
        modifier = modifier,
        value = value,
        singleLine = true,
        textStyle = ExtranetTheme.typography.body2Medium,
        maxLines = 1,
        enabled = true,
        isError = isError,
        onValueChange = onValueChange,
        label = if (isError) {
            {
                Text(text = errorText)
            }
        } else {
            // With no error, the label slot is null and the field shows no label, only the
            // placeholder.
            null
        },
        keyboardOptions = keyboardOptions,
        placeholder = { placeholder?.let { Text(it, style = ExtranetTheme.typography.body2Medium) } },
        colors = defaultTextFieldColors()
    )
}

/**
 * A masked password field with a text link as its trailing icon. The link toggles between showing
 * and hiding the characters, and its caption names the action it will perform.
 */
@Composable
fun ExtranetPasswordTextField(
    modifier: Modifier = Modifier,
    value: String,
    showPasswordText: String,
    hidePasswordText: String,
    isError: Boolean = false,
    errorText: String = "",
    placeholder: String? = null,
    onValueChange: (String) -> Unit
) {
    // Held with remember, so visibility resets to hidden whenever the field leaves and re-enters
    // composition.
    val isPasswordVisible = remember { mutableStateOf(false) }

    InternalExtranetTextField(
        modifier = modifier,
        value = value,
        singleLine = true,
        textStyle = ExtranetTheme.typography.body2Medium,
        maxLines = 1,
        enabled = true,
        isError = isError,
        onValueChange = onValueChange,
        visualTransformation = if (isPasswordVisible.value) {
            VisualTransformation.None
        } else {
            // Masking only changes what is drawn: onValueChange still receives the real
            // characters. The same transformation is passed to the decoration box, so the box sees
            // the text as it is displayed.
            PasswordVisualTransformation()
        },
        label = if (isError) {
            {
                Text(text = errorText)
            }
        } else {
            null
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, autoCorrectEnabled = false),
        placeholder = { placeholder?.let { Text(it, style = ExtranetTheme.typography.body2Medium) } },
        colors = defaultTextFieldColors(),
        trailingIcon = {
            val hidePasswordButtonText = if (isPasswordVisible.value) {
                // While the password is shown, the link offers to hide it; while masked, it offers
                // to show it.
                hidePasswordText
            } else {
                showPasswordText
            }
            LinkText(
                text = hidePasswordButtonText,
                style = ExtranetTheme.typography.notes
            ) {
                // Flipping this state recomposes the field with the other visual transformation
                // and the other link caption.
                isPasswordVisible.value = !isPasswordVisible.value
            }
        }
    )
}

/**
 * Wraps BasicTextField directly on a TextFieldValue, so the caller also controls the selection and
 * cursor. The IME Done action calls onDismiss first and then passes the current text to onDone.
 */
@Composable
fun MultiLineTextField(
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onDismiss: () -> Unit,
    onDone: (String) -> Unit,
    interactionSource: MutableInteractionSource,
    @StringRes tipTextRes: Int,
    maxLines: Int = 15,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = false,
        maxLines = maxLines,
        modifier = modifier,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            onDismiss()
            onDone(value.text)
        }),
        textStyle = ExtranetTheme.typography.body2,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(ExtranetTheme.colorScheme.brandColor),
        decorationBox = { innerTextField ->
            if (value.text.isEmpty()) {
                // The hint from tipTextRes is emitted only while the text is empty. It is placed
                // before the inner field inside the decoration box.
                Text(
                    text = stringResource(id = tipTextRes),
                    color = ExtranetColor.gray,
                    style = ExtranetTheme.typography.body2Medium
                )
            }
            innerTextField()
        }
    )
}

/**
 * Every shared parameter (value, enabled, singleLine, visualTransformation and interactionSource)
 * is passed to both BasicTextField and DecorationBox, so the decoration's focus colors, label
 * position and placeholder match the editor state. Content padding is zero on all sides except
 * 12.dp at the bottom.
 */
@Composable
private fun InternalExtranetTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = TextFieldDefaults.shape,
    colors: TextFieldColors = TextFieldDefaults.colors(),
    cursorColor: Color = ExtranetTheme.colorScheme.cursorColor,
) {

    // The caller's modifier comes first, so its size constraints win. SearchTextField's
    // height(36.dp) fixes the minimum height at 36, which leaves defaultMinSize with no effect
    // there; a caller that sets no size gets the Material minimum width and height.
    val contentModifier = modifier
        .defaultMinSize(
            minWidth = TextFieldDefaults.MinWidth,
            minHeight = TextFieldDefaults.MinHeight
        )

    // The cursor is drawn from cursorColor rather than from colors, which is why SearchTextField's
    // gray cursor comes from its cursorColor argument.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = contentModifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { inner ->
            TextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = inner,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                label = label,
                placeholder = placeholder,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                prefix = prefix,
                suffix = suffix,
                supportingText = supportingText,
                shape = shape,
                colors = colors,
                contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 12.dp)
            )
        }
    )
}

/**
 * Renders ExtranetTextField in its error state, with the error text in the label slot above the
 * value.
 */
@Preview
@Composable
fun PreviewExtranetTextField() {
    ExtranetTextField(
        modifier = Modifier,
        value = "Extranet",
        isError = true,
        placeholder = "Test",
        errorText = "Test"
    ) {}
}
