/*
 * Lays out a screen as one column with a fixed top bar, a content area and an optional bottom bar.
 * The top bar holds a back arrow and a one-line title.
 */
package etg.extranet.uikit.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import etg.extranet.uikit.theme.ExtranetColor

@Composable
fun ColumnAppBar(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
    title: String,
    bottomBar: @Composable ColumnScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    Column {
        TopBar(onBackClick, title)
        // The caller's modifier gets weight(1f) added, so the content takes the height left after
        // the top bar and the bottom bar.
        Column(modifier.weight(1f)) {
            content()
        }
        // This runs in the outer ColumnScope below the weighted content; the empty default draws
        // nothing.
        bottomBar()
    }
}

@Composable
private fun TopBar(
    onBackClick: () -> Unit,
    appBarTitle: String,
) {
    // Only the container colour is overridden; other colours stay at the TopAppBar defaults.
    val colors = TopAppBarDefaults.topAppBarColors(containerColor = ExtranetColor.white)
    TopAppBar(
        title = {
            Text(
                text = appBarTitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        },
        navigationIcon = {
            IconButton(onClick = { onBackClick() }) {
                // The "Back" description is what accessibility services announce for the icon-only
                // button.
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "Back")
            }
        },
        colors = colors,
    )
}
