/*
 * Renders a chat input row: a multi-line text field that keeps its own TextFieldValue state, with
 * a send icon beside it. Each edit updates that local state first and then reports only the plain
 * text to the caller's onValueChange. The icon is clickable only while the local text is
 * non-empty. A click asks the ChatViewModel to create a delivering message, sends it, and then
 * resets the local field to an empty value. Colors come from searchTextFieldColors, which keeps
 * the container gray whether or not the field is focused and hides the indicator line.
 */
package etg.extranet.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import etg.extranet.chat.R
import etg.extranet.chat.viewmodel.ChatViewModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel

/**
 * Caps how tall the field grows: beyond five lines of text it scrolls instead of making the row
 * taller.
 */
private const val MAX_LINES = 5

/**
 * Focused and unfocused states share the same text and container colors and a transparent
 * indicator, so focusing the field changes nothing in these slots; only the disabled state
 * differs.
 */
@Composable
fun searchTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedTextColor = ExtranetColor.black,
    unfocusedTextColor = ExtranetColor.black,
    disabledTextColor = ExtranetColor.black,
    unfocusedContainerColor = ExtranetColor.megalightGray,
    focusedContainerColor = ExtranetColor.megalightGray,
    disabledContainerColor = Color.Transparent,
    errorContainerColor = Color.Transparent,
    unfocusedIndicatorColor = ExtranetColor.transparent,
    focusedIndicatorColor = ExtranetColor.transparent,
    disabledIndicatorColor = ExtranetColor.black,
    focusedPlaceholderColor = ExtranetColor.megalightGray,
    unfocusedPlaceholderColor = ExtranetColor.megalightGray,
    disabledPlaceholderColor = ExtranetColor.megalightGray,
)

/**
 * model defaults to a Koin-provided ChatViewModel, so callers pass one only to substitute it;
 * readOnly has no default and must always be given.
 */
@Composable
fun ChatTextField(
    modifier: Modifier = Modifier,
    model: ChatViewModel = koinViewModel(),
    readOnly: Boolean,
    onValueChange: (String) -> Unit = {},
) {
    // Holds the full TextFieldValue, text plus selection, across recompositions; callers only ever
    // see the text part.
    var message by remember { mutableStateOf(TextFieldValue()) }
    // Remembered so the decoration box receives the same instance on every recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // Bottom alignment keeps the send icon level with the last line as the field grows up to
    // MAX_LINES.
    Row(
        modifier = Modifier
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // The caller's modifier is applied here rather than to the Row, and weight(1F) makes the
        // field take all the width the icon leaves. The placeholder Text sets its own lightGray
        // color, which takes precedence over the placeholder colors in searchTextFieldColors.
        BasicTextField(
            value = message,
            onValueChange = {
                message = it
                onValueChange(message.text)
            },
            modifier = modifier.weight(1F),
            readOnly = readOnly,
            textStyle = ExtranetTheme.typography.body2Medium,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
            maxLines = MAX_LINES,
            visualTransformation = VisualTransformation.None,
            cursorBrush = SolidColor(ExtranetTheme.colorScheme.cursorColor),
            decorationBox = @Composable { innerTextField ->

                TextFieldDefaults.DecorationBox(
                    value = message.text,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = false,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = false,
                    placeholder = {
                        Text(
                            text = "Спросите что-нибудь",
                            modifier = Modifier.fillMaxWidth(),
                            style = ExtranetTheme.typography.body2Medium,
                            color = ExtranetColor.lightGray
                        )
                    },
                    colors = searchTextFieldColors(),
                    shape = RoundedCornerShape(20.dp),
                    contentPadding = PaddingValues(horizontal = 15.dp, vertical = 8.dp)
                )
            }
        )

        // enabled is re-read on each recomposition from message: typing "a" makes the icon
        // clickable, and the reset after a send makes it unclickable again.
        Icon(
            painter = painterResource(id = R.drawable.ic_message_send),
            contentDescription = "",
            modifier = Modifier
                .padding(
                    start = 10.dp
                )
                .clip(CircleShape)
                .clickable(
                    enabled = message.text.isNotEmpty(),
                    onClick = {
                        model.sendMessage(model.createDeliveringMessage())
                        message = TextFieldValue()
                    }
                ),
            tint = ExtranetTheme.colorScheme.brandColor
        )
    }
}
