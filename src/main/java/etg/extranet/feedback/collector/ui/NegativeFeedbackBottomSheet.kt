/*
 * Shows a bottom sheet where the user types a negative-feedback comment and an optional email
 * address, then sends both to a NegativeFeedbackViewModel supplied by Koin. Loading, error and
 * success flags are collected from the model, while the text of each field lives in state
 * remembered inside the sheet content. Sending is possible only when the comment is not blank and
 * no request is loading. When the model reports success, a confirmation sheet appears, and its
 * acknowledgement notifies the model, closes the dialog and then calls the caller's dismiss
 * callback.
 */
package etg.extranet.feedback.collector.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import etg.extranet.feedback.collector.R
import etg.extranet.feedback.collector.viewmodel.NegativeFeedbackViewModel
import etg.extranet.uikit.component.ErrorDialog
import etg.extranet.uikit.component.ExtranetBottomSheetDialogFragment
import etg.extranet.uikit.component.ExtranetTextField
import etg.extranet.uikit.component.ExtranetTextFieldKeyboard
import etg.extranet.uikit.component.MultiLineTextField
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.AppColorScheme
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import kotlinx.coroutines.delay
import org.koin.compose.koinInject

/**
 * Wait in milliseconds before the comment field asks for focus, so focus arrives only after the
 * sheet has shown.
 */
const val ANIMATION_DELAY = 250L

@Composable
fun NegativeFeedbackBottomSheet(
    onComposeDismiss: () -> Unit,
    model: NegativeFeedbackViewModel = koinInject()
) {
    val isLoading by model.isLoading.collectAsState()
    // Read as a plain value rather than by delegation, so the null check further down can
    // smart-cast it to non-null for ErrorDialog.
    val error = model.error.collectAsState().value
    val onFeedbackSucceed by model.onFeedbackSucceed.collectAsState()
    val colorScheme = koinInject<AppColorScheme>()

    // The first lambda forwards the fragment's own dismissal to the caller; the content lambda
    // gets onDialogDismiss, which closes the dialog from inside.
    ExtranetBottomSheetDialogFragment({ onComposeDismiss() }, colorScheme) { onDialogDismiss ->
        val commentFocusRequester = remember { FocusRequester() }
        val emailFocusRequester = remember { FocusRequester() }
        val scrollState = remember { MutableInteractionSource() }
        var comment by remember { mutableStateOf(TextFieldValue(text = "")) }
        var email by remember { mutableStateOf(TextFieldValue(text = "")) }
        // Recomputed on each recomposition, so a comment of only spaces such as "   " gives false
        // and keeps the button disabled.
        val isValid = comment.text.isNotBlank()

        // Focus the comment field once the sheet has had time to appear
        LaunchedEffect(commentFocusRequester) {
            // Keyed on a remembered requester that stays the same across recompositions, so this
            // runs once when the content enters composition, not on each keystroke.
            delay(ANIMATION_DELAY)
            commentFocusRequester.requestFocus()
        }

        Column(modifier = Modifier.fillMaxWidth()) {
            FeedbackTitle()

            CommentInputField(
                value = comment,
                onValueChange = { comment = it },
                commentFocusRequester = commentFocusRequester,
                emailFocusRequester = emailFocusRequester,
                scrollState = scrollState
            )

            EmailInputField(
                value = email,
                onValueChange = { email = email.copy(text = it) },
                focusRequester = emailFocusRequester
            )

            // The comment is sent as typed, without trimming; a blank email such as " " is sent as
            // null.
            SubmitButton(
                isValid = isValid,
                isLoading = isLoading,
                onClick = {
                    model.onSendNegativeFeedback(
                        comment.text,
                        email.text.ifBlank { null }
                    )
                }
            )
        }
        // Acknowledging calls the model first, then closes the dialog, then tells the caller the
        // composition can be dismissed.
        if (onFeedbackSucceed) {
            FeedbackSentBottomSheet {
                model.onUserClickedOk()
                onDialogDismiss()
                onComposeDismiss()
            }
        }
    }
    // Placed outside the sheet content, so the error dialog shows whenever the model holds an
    // error.
    if (error != null) {
        ErrorDialog(error)
    }
}

@Composable
private fun FeedbackTitle() {
    Text(
        text = stringResource(R.string.feedback_bottomsheet_title),
        modifier = Modifier
            .padding(bottom = 15.dp)
            .fillMaxWidth(),
        style = ExtranetTheme.typography.title3Bold,
    )
}

@Composable
private fun CommentInputField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    commentFocusRequester: FocusRequester,
    emailFocusRequester: FocusRequester,
    scrollState: MutableInteractionSource
) {
    // onDone does nothing here, while onDismiss moves focus on to the email field; maxLines is 5.
    MultiLineTextField(
        modifier = Modifier
            .background(
                color = ExtranetColor.white,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(10.dp)
            .heightIn(min = 100.dp)
            .fillMaxWidth()
            .focusRequester(commentFocusRequester),
        value = value,
        onValueChange = onValueChange,
        onDone = {},
        onDismiss = { emailFocusRequester.requestFocus() },
        interactionSource = scrollState,
        tipTextRes = R.string.feedback_bottomsheet_commentary_hint,
        maxLines = 5
    )
}

@Composable
private fun EmailInputField(
    value: TextFieldValue,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester
) {
    // Takes the text out of the caller's TextFieldValue and shows an email keyboard whose action
    // key is Done.
    ExtranetTextField(
        modifier = Modifier
            .padding(top = 15.dp)
            .background(
                color = ExtranetColor.white,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(10.dp)
            .fillMaxWidth()
            .focusRequester(focusRequester),
        keyboardOptions = ExtranetTextFieldKeyboard.email(action = ImeAction.Done),
        value = value.text,
        onValueChange = onValueChange,
        placeholder = stringResource(R.string.feedback_bottomsheet_email_hint),
    )
}

@Composable
private fun SubmitButton(
    isValid: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit
) {
    // Disabled while loading even when the comment is valid, so a second tap cannot start another
    // send during a request.
    PrimaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        isLoading = isLoading,
        enabled = isValid && !isLoading,
        text = stringResource(R.string.feedback_bottomsheet_button_text),
        onClick = onClick
    )
}
