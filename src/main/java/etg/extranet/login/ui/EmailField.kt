/*
 * Login email input built on the kit text field. It shows a fixed wrong-email warning whenever
 * isError is true, and uses an email keyboard whose Done action finishes entry.
 */
package etg.extranet.login.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import etg.extranet.login.R
import etg.extranet.uikit.component.ExtranetTextField
import etg.extranet.uikit.component.ExtranetTextFieldKeyboard

@Composable
internal fun EmailField(
    modifier: Modifier,
    email: String,
    onEmailChange: (String) -> Unit,
    isError: Boolean,
) {
    ExtranetTextField(
        modifier = modifier,
        value = email,
        isError = isError,
        placeholder = stringResource(R.string.login_email_hint),
        errorText = stringResource(R.string.login_wrong_email_warning),
        keyboardOptions = ExtranetTextFieldKeyboard.email(ImeAction.Done),
        onValueChange = onEmailChange,
    )
}

/**
 * Renders an empty email at full width with no error, so the placeholder shows.
 */
@Composable
private fun EmailFieldPreview() {
    EmailField(Modifier.fillMaxWidth(), "", {}, false)
}
