/*
 * Shows a bottom sheet where the user edits a reply to a review and sends it. The sheet hosts its
 * content and supplies onDialogDismiss. The draft lives in local TextFieldValue state, seeded from
 * writeReplyState.reply. Focus is requested only after a short delay. Both the keyboard Done
 * action and the button close the sheet first, then pass onReplySend a new WriteReplyState with
 * the original reviewId and the current text.
 */
package etg.extranet.reviews.ui.reply

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.R
import etg.extranet.reviews.viewmodel.WriteReplyState
import etg.extranet.uikit.component.ExtranetBottomSheetDialogFragment
import etg.extranet.uikit.component.MultiLineTextField
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.theme.AppColorScheme
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import kotlinx.coroutines.delay
import org.koin.compose.koinInject

/**
 * Delay in milliseconds before the reply field asks for focus.
 */
const val ANIMATION_DELAY = 250L

/**
 * The scheme defaults to the AppColorScheme injected by Koin, so callers usually omit it.
 */
@Composable
fun WriteReplyDialog(
    onReplySend: (WriteReplyState) -> Unit,
    onComposeDismiss: () -> Unit,
    writeReplyState: WriteReplyState,
    scheme: AppColorScheme = koinInject()
) {
    // Keyed on onComposeDismiss, so the sheet gets the same lambda instance on each recomposition
    // until that callback changes.
    val onDismiss = remember(onComposeDismiss) {
        { onComposeDismiss() }
    }
    // The content receives onDialogDismiss from the sheet, and both send paths close the sheet
    // through it.
    ExtranetBottomSheetDialogFragment(onDismiss, colorScheme = scheme) { onDialogDismiss ->
        val focusRequester = remember { FocusRequester() }
        val interactionSource = remember { MutableInteractionSource() }
        // Remembered without keys, so it is seeded only once; later changes to
        // writeReplyState.reply do not reset the user's draft. The cursor starts at the end: a
        // reply of "Thanks" gives TextRange(6).
        val replyText = remember {
            mutableStateOf(
                TextFieldValue(
                    writeReplyState.reply,
                    TextRange(writeReplyState.reply.length)
                )
            )
        }

        // Wait for the sheet to open before focusing the text field
        LaunchedEffect(focusRequester) {
            // The key is a remembered FocusRequester, so this delay and focus request run once
            // each time the sheet content enters composition.
            delay(ANIMATION_DELAY)
            focusRequester.requestFocus()
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.review_reply_title),
                modifier = Modifier
                    .padding(bottom = 15.dp)
                    .fillMaxWidth(),
                style = ExtranetTheme.typography.title3Bold
            )
            // Keyboard Done calls onComposeDismiss directly, then onDialogDismiss with the send.
            MultiLineTextField(
                modifier = Modifier
                    .background(ExtranetColor.white, RoundedCornerShape(10.dp))
                    .padding(10.dp)
                    .heightIn(min = 100.dp)
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                value = replyText.value,
                onValueChange = remember { { replyText.value = it } },
                onDismiss = onComposeDismiss,
                onDone = remember(onDialogDismiss, onReplySend, writeReplyState) {
                    { text ->
                        if (text.isNotBlank()) {
                            // Whitespace-only text such as "   " fails the isNotBlank check, so
                            // nothing is closed or sent.
                            onDialogDismiss()
                            onReplySend(WriteReplyState(writeReplyState.reviewId, text))
                        }
                    }
                },
                interactionSource = interactionSource,
                tipTextRes = R.string.review_reply_write_tip
            )
            // Enabled only for non-blank text, which matches the guard in onDone.
            SecondaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                text = stringResource(R.string.review_send_reply),
                enabled = replyText.value.text.isNotBlank(),
                onClick = remember(onDialogDismiss, onReplySend, writeReplyState) {
                    {
                        // The text is read from replyText when the button is clicked, so the
                        // remember keys do not need to include it.
                        onDialogDismiss()
                        onReplySend(WriteReplyState(writeReplyState.reviewId, replyText.value.text))
                    }
                }
            )
        }
    }
}
