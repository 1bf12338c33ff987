/*
 * Shows a Material 3 alert dialog with a message and a single OK button, styled from
 * ExtranetTheme. Dismissing and confirming run the same callback, so the caller must stop showing
 * the dialog there.
 */
package etg.extranet.uikit.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun InformationAlertDialog(
    onDismissRequest: () -> Unit,
    text: String,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = onDismissRequest,
                content = {
                    Text(
                        text = stringResource(id = R.string.ok),
                        style = ExtranetTheme.typography.body1Semi,
                        color = ExtranetTheme.colorScheme.brandColor,
                    )
                }
            )
        },
        text = {
            Text(
                text = text,
                style = ExtranetTheme.typography.body2,
            )
        }
    )
}
