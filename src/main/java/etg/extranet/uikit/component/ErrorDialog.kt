/*
 * Shows a network error's text in an alert dialog whose button label defaults to the go-back
 * string, wiring the handler's callbacks to the dialog's two actions.
 */
package etg.extranet.uikit.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import etg.extranet.uikit.R

@Composable
fun ErrorDialog(
    error: ErrorHandler,
    onDismiss: (() -> Unit)? = null,
    labelRes: Int = R.string.go_back
) {
    val networkError = error.networkError
    val text = networkError.composeText()
    val dismissText = stringResource(labelRes)

    // The handler's own onDismiss takes precedence over the parameter; if both are null,
    // dismissing does nothing.
    val dismiss: () -> Unit = {
        if (error.onDismiss != null) {
            error.onDismiss.invoke()
        } else {
            onDismiss?.invoke()
        }
    }
    val retry: () -> Unit = {
        error.onRetry.invoke()
    }
    AnswerAlertDialog(
        text = text,
        buttonText = dismissText,
        onConfirmClick = dismiss,
        onDismissClick = retry
    )
}
