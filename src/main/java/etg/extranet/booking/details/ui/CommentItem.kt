/*
 * Shows a guest comment as a rounded light-yellow card, with a bold localized heading above the
 * comment text and a preview that uses sample text.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
internal fun CommentItem(text: String) {
    // The background is set before the padding, so the yellow fill covers the padded area and the
    // padding only insets the two texts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ExtranetColor.lightYellow,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading comes from a string resource, so it follows the app locale; only the second
        // text varies with the argument.
        Text(
            text = stringResource(R.string.guests_comment),
            style = ExtranetTheme.typography.body2Bold,
        )
        // The text is shown as given, so an empty string leaves just the heading inside the card.
        Text(
            text = text,
            style = ExtranetTheme.typography.body2,
        )
    }
}

@Preview
@Composable
private fun CommentItemPreview() {
    CommentItem(text = "Можно не надо этих белых лебедей на кровати?")
}
