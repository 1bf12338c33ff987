/*
 * Draws one outgoing chat message whose sending failed: a right-aligned grey bubble with the send
 * time and text, an info icon beside it, and a red error line underneath. Clicking the icon sets a
 * remembered flag that brings in a PopupMenu. The menu's resend, resend-all and delete callbacks
 * go straight to the ChatViewModel, and its dismiss callback clears the flag again. The view model
 * comes from Koin unless the caller passes one, and the preview builds a message stamped with the
 * current time.
 */
package etg.extranet.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.chat.R
import etg.extranet.chat.model.MessageInfo
import etg.extranet.chat.viewmodel.ChatViewModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.androidx.compose.koinViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Share of the row's width given to the message box; on a 400dp wide row the box takes 300dp,
 * leaving the rest for the info icon.
 */
private const val MAX_WIDTH_MESSAGE = 0.75F

@Composable
fun SentMessageError(
    modifier: Modifier = Modifier,
    message : MessageInfo,
    model: ChatViewModel = koinViewModel()
) {
    // Created once for this composable's place in the composition, so recompositions reuse the
    // same pattern object.
    val formatter = remember {
        DateTimeFormatter.ofPattern("HH:mm")
    }
    // Keyed on the formatter and the message time, so the time is formatted again only when the
    // message time changes.
    val formattedTime = remember(formatter, message.createdAt) {
        message.createdAt.toZonedDateTime().format(formatter)
    }
    // Whether the popup menu is open; it is remembered so it survives recomposition, and it starts
    // closed each time this message enters the composition.
    val state = remember { mutableStateOf(false) }
    Column(modifier = modifier.padding(0.dp, 10.dp), horizontalAlignment = Alignment.End) {
        Row(
            modifier = modifier
                .padding(0.dp, 10.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(MAX_WIDTH_MESSAGE),
                contentAlignment = Alignment.TopEnd,
            ) {
                Column(
                    Modifier
                        .background(ExtranetColor.slightlyGrayAviaB2B, RoundedCornerShape(10.dp))
                        .padding(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = formattedTime,
                        color = ExtranetColor.gray,
                        style = ExtranetTheme.typography.notes,
                    )
                    Text(text = message.text, style = ExtranetTheme.typography.body2)
                }
            }
            Column(modifier = Modifier.padding(start = 5.dp), horizontalAlignment = Alignment.Start) {
                Image(
                    painter = painterResource(id = R.drawable.ic_additional_info),
                    contentDescription = "",
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable {
                            // The click only sets the flag, and the recomposition that follows is
                            // what brings in the menu below.
                            state.value = true
                        }
                )
                // The menu is composed only while the flag is set, so the state argument passed to
                // it is always true here.
                if (state.value) {
                    PopupMenu(
                        Modifier.align(Alignment.End),
                        resend = {
                            model.sendMessage(message, true)
                        },
                        resendAll = {
                            model.sendMessages()
                        },
                        delete = {
                            model.deleteMessage(message)
                        },
                        state.value,
                        onDismissRequest = {
                            state.value = false
                        }
                    )
                }
            }
        }
        // The red notice has no condition, so nothing in this composable hides it once the message
        // is drawn.
        Text(
            text = stringResource(R.string.extranet_chat_error_send_message),
            color = ExtranetColor.commonRed,
            textAlign = TextAlign.End
        )
    }
}

@Preview
@Composable
fun SentMessageErrorPreview() {
    // Because the current time is used, the preview's bubble shows whatever hour and minute it is
    // rendered at, for example 09:41.
    val time = LocalDateTime.now()
    SentMessageError(message = MessageInfo(true, time, "Hello"))
}
