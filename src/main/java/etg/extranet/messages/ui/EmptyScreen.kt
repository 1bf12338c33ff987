/*
 * Draws a placeholder that fills a lazy list's viewport: an image centered above a title and a
 * description, all on a white background. It is an extension on LazyItemScope so it can size
 * itself against the parent list. That is also why the preview wraps it in a one-item LazyColumn.
 */
package etg.extranet.messages.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import etg.extranet.messages.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun LazyItemScope.EmptyScreen() {
    // fillParentMaxSize uses the parent list's viewport size, so this one item fills the visible
    // area instead of shrinking to its content height.
    Column(
        modifier = Modifier
            .fillParentMaxSize()
            .background(color = ExtranetColor.white)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 20 dp bottom padding separates the image from the title below it.
        Image(
            painter = painterResource(R.drawable.ic_empty_messages),
            contentDescription = "",
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 20.dp)
        )
        // Both texts get 20 dp side padding to keep centered lines off the screen edges, and 10 dp
        // below each.
        Text(
            text = stringResource(R.string.extranet_messages_empty_chats_title),
            modifier = Modifier.padding(20.dp, 0.dp, 20.dp, 10.dp),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.title2Medium
        )

        Text(
            text = stringResource(R.string.extranet_messages_empty_chats_description),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(20.dp, 0.dp, 20.dp, 10.dp),
            style = ExtranetTheme.typography.body2
        )

    }
}

/**
 * The preview supplies the LazyItemScope that EmptyScreen needs by placing it as a single item.
 */
@Composable
private fun EmptyScreenPreview()
{
    LazyColumn {
        item {
            EmptyScreen()
        }

    }
}
