/*
 * Shows a dropdown with resend, resend-all and delete actions, separated by dividers. The caller
 * owns visibility through expanded. Each item runs its action first and then onDismissRequest, so
 * the menu closes after any choice without extra caller code.
 */
package etg.extranet.chat.ui

import androidx.compose.foundation.background
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import etg.extranet.chat.R
import etg.extranet.uikit.theme.ExtranetColor

@Composable
fun PopupMenu(
    modifier: Modifier = Modifier,
    resend: () -> Unit,
    resendAll: () -> Unit,
    delete: () -> Unit,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
) {
    DropdownMenu(
        expanded = expanded, onDismissRequest = onDismissRequest,
        modifier = modifier.background(ExtranetColor.white),
    ) {
        // The action runs before the dismiss callback, so it sees the menu state as it was when
        // the item was tapped.
        DropdownMenuItem(text = { resendText() }, onClick = {
            resend()
            onDismissRequest()
        })
        HorizontalDivider()
        DropdownMenuItem(text = { resendAllText() }, onClick = {
            resendAll()
            onDismissRequest()
        })
        HorizontalDivider()
        DropdownMenuItem(text = { deleteText() }, onClick = {
            delete()
            onDismissRequest()
        })
    }
}

/**
 * These label helpers read string resources, so they must be called from composable content.
 */
@Composable
private fun resendText() = Text(stringResource(R.string.extranet_chat_resend))

@Composable
private fun resendAllText() = Text(stringResource(R.string.extranet_chat_resend_all))

@Composable
private fun deleteText() = Text(stringResource(R.string.extranet_chat_delete))
