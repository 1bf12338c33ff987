/*
 * Shows a NetworkError in a Material AlertDialog that has no title and one OK button labelled with
 * the platform's android.R.string.ok.
 */
package etg.extranet.uikit.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import etg.extranet.uikit.error.NetworkError
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * The dialog stays on screen while this is composed, so the caller must stop calling it when
 * onDismiss fires.
 */
@Composable
fun NetworkErrorAlertDialog(
    onDismiss: () -> Unit,
    error: NetworkError,
) {
    // Confirm and outside dismissal both call onDismiss. The text comes from
    // error.composeText().
    AlertDialog(
        onDismissRequest = onDismiss, confirmButton = {
            TextButton(onDismiss) { Text(text = stringResource(android.R.string.ok)) }
        }, text = {
            Text(
                text = error.composeText(),
                style = ExtranetTheme.typography.body2
            )
        })
}
