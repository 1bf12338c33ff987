/*
 * Shows a Material 3 alert dialog that asks whether to allow notifications, with an icon, a
 * centred title and body text, and OK and Cancel buttons. OK calls onConfirmRequest, while Cancel,
 * a tap outside the dialog and a back press all call onDismissRequest. The dialog never hides
 * itself, so the caller must stop composing it. A preview renders it in light and dark modes.
 */
package etg.extranet.uikit.component

import android.content.res.Configuration
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor

@Composable
fun DialogRequestPush(
    onDismissRequest: () -> Unit = {},
    onConfirmRequest: () -> Unit = {},
) {
    // Remembering the wrapper with the callback as its key keeps one lambda instance across
    // recompositions. A new lambda is built only when a different callback is passed in.
    val onDismissClick = remember(onDismissRequest) {
        { onDismissRequest.invoke() }
    }

    // The dismissButton slot remembers its own wrapper, which shadows the outer one. Both wrappers
    // still end in the same onDismissRequest.
    AlertDialog(
        modifier = Modifier,
        onDismissRequest = onDismissClick,
        confirmButton = {
            val onConfirmClick = remember(onConfirmRequest) {
                { onConfirmRequest.invoke() }
            }
            TextButton(
                onClick = onConfirmClick,
            ) {
                Text(
                    modifier = Modifier,
                    text = "OK",
                    color = ExtranetColor.black,
                )
            }
        },
        dismissButton = {
            val onDismissClick = remember(onDismissRequest) {
                { onDismissRequest.invoke() }
            }
            TextButton(
                onClick = onDismissClick,
            ) {
                Text(
                    modifier = Modifier,
                    text = "Cancel",
                    color = ExtranetColor.black,
                )
            }
        },
        icon = {
            Icon(
                painter = painterResource(
                    id = R.drawable.ic_notification_public,
                ),
                contentDescription = "",
                tint = ExtranetColor.black,
            )
        },
        title = {
            Text(
                modifier = Modifier,
                text = "Allow “Extranet” to Send You Notifications?",
                textAlign = TextAlign.Center,
                color = ExtranetColor.black,
            )
        },
        text = {
            Text(
                modifier = Modifier,
                text = "Notifications may include alerts, sounds and icon badges.",
                textAlign = TextAlign.Center,
                color = ExtranetColor.black,
            )
        },
    )
}

/**
 * Both previews call the dialog with its default no-op callbacks, so its buttons do nothing. The
 * second preview sets night mode, which shows the black text and icon against a dark background.
 */
@Preview(name = "Light mode", device = Devices.PIXEL_4, showBackground = true)
@Preview(
    name = "Dark mode", device = Devices.PIXEL_4, showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun DialogRequestPushPreview() {
    DialogRequestPush()
}
