package etg.extranet.uikit.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Alert with a message and one labelled button that runs onConfirmClick. A confirmText adds a
 * second button that runs onDismissClick; a back press or an outside tap runs onDismissRequest,
 * which is onDismissClick unless given, so the caller must stop showing the dialog in each callback.
 */
@Composable
fun AnswerAlertDialog(
    text: String,
    title: String? = null,
    buttonText: String,
    onConfirmClick: () -> Unit,
    confirmText: String? = null,
    onDismissClick: () -> Unit = {},
    onDismissRequest: () -> Unit = onDismissClick,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirmClick) {
                Text(
                    text = buttonText,
                    style = ExtranetTheme.typography.body1Semi,
                    color = ExtranetTheme.colorScheme.brandColor,
                )
            }
        },
        dismissButton = confirmText?.let {
            {
                TextButton(onClick = onDismissClick) {
                    Text(
                        text = confirmText,
                        style = ExtranetTheme.typography.body1Semi,
                        color = ExtranetTheme.colorScheme.brandColor,
                    )
                }
            }
        },
        title = title?.let {
            {
                Text(text = title, style = ExtranetTheme.typography.titleBold)
            }
        },
        text = {
            Text(
                text = text,
                style = ExtranetTheme.typography.body2,
            )
        },
    )
}
