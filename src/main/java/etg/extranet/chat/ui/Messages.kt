/*
 * Renders a chat history grouped by day: for each date key it draws a centered bold date header,
 * then that day's messages in list order. Failed messages are drawn as an error row, and all
 * others as a bubble whose side comes from the hotelier flag.
 */
package etg.extranet.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.chat.model.MessageInfo
import etg.extranet.uikit.theme.ExtranetTheme
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun Messages(modifier: Modifier = Modifier, messages: Map<LocalDate, List<MessageInfo>>) {
    // Remembered so the formatter is built once rather than on every recomposition.
    val formatter = remember { DateTimeFormatter.ofPattern("dd MMMM yyyy") }
    Column(
        modifier = modifier.padding(bottom = 5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Days appear in the map's own iteration order, since nothing here sorts them.
        for ((day, items) in messages) {
            val text = day.format(formatter)
            Text(
                text = text,
                modifier = modifier,
                textAlign = TextAlign.Center,
                style = ExtranetTheme.typography.body1Bold,
            )
            for ((index, item) in items.withIndex()) {
                if (item.isError) {
                    SentMessageError(
                        message = item,
                    )
                } else {
                    // Consecutive messages from the same side are placed closer together
                    val spacing = if (index > 0 && items[index - 1].isHotelier == item.isHotelier) 5f else 10f
                    Message(
                        isOwn = item.isHotelier,
                        message = item.text,
                        createdAt = item.createdAt,
                        topPadding = spacing.dp,
                    )
                }
            }
        }
    }
}
