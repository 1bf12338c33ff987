package etg.extranet.uikit.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import etg.extranet.uikit.error.NetworkError
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun NetworkErrorAlertDialog(
    onDismissRequest: () -> Unit,
    errorMessage: NetworkError,
) {
    // Confirm and outside dismissal both call onDismissRequest. The text comes from
    // errorMessage.composeText().
    AlertDialog(
        onDismissRequest = onDismissRequest, confirmButton = { TextButton(onDismissRequest) {} }, text = {
            Text(
                text = errorMessage.composeText(),
                style = ExtranetTheme.typography.body2
            )
        })
}
