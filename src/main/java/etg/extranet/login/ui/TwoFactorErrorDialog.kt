/*
 * Shows a Material 3 alert with a security warning title and a two-factor message; dismissing it
 * or tapping its one button hides it and then calls onDismissRequested. A preview renders it with
 * a no-op callback.
 */
package etg.extranet.login.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import etg.extranet.login.R

@Composable
fun TwoFactorSecurityWarningDialog(
    onDismissRequested: () -> Unit,
) {
    // Visibility is remembered local state that starts at true, so once hidden the dialog stays
    // gone while this call remains in composition, whatever the caller does.
    var isDialogShown by remember { mutableStateOf(true) }

    if (isDialogShown) {
        val onDismiss = remember(onDismissRequested) {
            {
                isDialogShown = false
                onDismissRequested()
            }
        }
        // Because confirmButton is empty, the retry button is the only action, and tapping it does
        // exactly what dismissing does.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {},
            dismissButton = {
                TextButton(
                    onClick = {
                        isDialogShown = false
                        onDismissRequested()
                    },
                ) {
                    Text(stringResource(R.string.retry_action))
                }
            },
            title = {
                Text(
                    text = stringResource(R.string.security_warning),
                    style = MaterialTheme.typography.headlineSmall,
                )
            },
            text = {
                Text(stringResource(R.string.two_factor_authentication))
            },
        )
    }
}

@Composable
@Preview
private fun TwoFactorSecurityWarningDialog() {
    TwoFactorSecurityWarningDialog(
        onDismissRequested = remember { {} },
    )
}
