/*
 * Renders one chat bubble. Own messages sit on the right with a gray background, and other
 * messages sit on the left with the brand background. Each bubble is limited to three quarters of
 * the row width. Above the text, a gray header shows the creation time as HH:mm, with a guest
 * title in front for messages that are not own. The time comes from createdAt, read as UTC and
 * shifted to the device zone by toZonedDateTime. A long press copies the text to the clipboard and
 * shows a short toast.
 */
package etg.extranet.chat.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import etg.extranet.chat.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Fraction of the row width the bubble box may take; with 0.75, a 400dp row gives a box of at most
 * 300dp.
 */
private const val MAX_WIDTH_MESSAGE = 0.75f

@Composable
fun Message(
    modifier: Modifier = Modifier,
    isOwn: Boolean,
    message: String,
    createdAt: LocalDateTime,
    topPadding: Dp = 10.dp,
) {
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // Built once and kept across recompositions instead of being recreated on each one.
    val formatter = remember { DateTimeFormatter.ofPattern("HH:mm") }
    // Recomputed only when createdAt changes; for example, 12:30 UTC shows as 15:30 on a device in
    // a UTC+3 zone.
    val formattedDate = remember(createdAt, formatter) {
        createdAt.toZonedDateTime().format(formatter)
    }

    // The horizontal arrangement decides which side of the row the 75% box sits on.
    Row(
        modifier = modifier
            .padding(top = topPadding)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (isOwn) Arrangement.End else Arrangement.Start
    ) {
        // contentAlignment pushes the bubble to the edge of the box that matches the row side, so
        // a short message stays against the screen edge.
        Box(
            modifier = Modifier.fillMaxWidth(fraction = MAX_WIDTH_MESSAGE),
            contentAlignment = if (isOwn) Alignment.TopEnd else Alignment.TopStart
        ) {
            // Clipping comes before background so the color follows the 10dp corners, and the
            // padding is applied last so it sits inside the clickable area; onClick is empty, so
            // only a long press acts.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        if (isOwn) ExtranetColor.slightlyGrayAviaB2B
                        else ExtranetTheme.colorScheme.backgroundBrand
                    )
                    .combinedClickable(
                        onLongClick = {
                            // Long press copies the message text
                            clipboardManager.setText(AnnotatedString(message))
                            Toast.makeText(
                                context, R.string.extranet_chat_copy_message, Toast.LENGTH_SHORT
                            ).show()
                        },
                        onClick = {}
                    )
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Messages that are not own get the guest title before the time, and own messages
                // get the time alone.
                if (!isOwn) {
                    Text(
                        text = "${stringResource(R.string.extranet_chat_guest_title)}, $formattedDate",
                        color = ExtranetColor.gray,
                        style = ExtranetTheme.typography.notes,
                    )
                } else {
                    Text(
                        text = formattedDate,
                        color = ExtranetColor.gray,
                        style = ExtranetTheme.typography.notes,
                    )
                }
                // The message body always sits below the header line.
                Text(
                    text = message,
                    style = ExtranetTheme.typography.body2,
                )
            }
        }
    }
}

/**
 * Reads the zone-less value as UTC and returns the same instant in the device's default zone; for
 * example, 23:30 UTC becomes 01:30 on the next day in a UTC+2 zone.
 */
internal fun LocalDateTime.toZonedDateTime(): ZonedDateTime {
    return this
        .atZone(ZoneOffset.UTC)
        .withZoneSameInstant(ZoneId.systemDefault())
}
