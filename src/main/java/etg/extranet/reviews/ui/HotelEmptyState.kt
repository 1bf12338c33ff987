/*
 * Draws the placeholder shown when a hotel has no reviews: an icon, a title and a subtitle stacked
 * in a column and centred in the available space.
 */
package etg.extranet.reviews.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.R
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
internal fun HotelEmptyState() {
    // fillMaxSize plus both centred settings put the group in the middle of the screen, and the
    // horizontal padding keeps long text off the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(painter = painterResource(id = R.drawable.ic_review_star), contentDescription = "", modifier = Modifier.padding(bottom = 15.dp))
        // TextAlign.Center is still needed because the column only centres each text's box, so
        // wrapped lines would otherwise start at the left.
        Text(
            text = stringResource(id = R.string.review_empty_title),
            modifier = Modifier.padding(bottom = 15.dp),
            style = ExtranetTheme.typography.title2Medium,
            textAlign = TextAlign.Center
        )
        Text(text = stringResource(id = R.string.review_empty_subtitle), style = ExtranetTheme.typography.body2, textAlign = TextAlign.Center)
    }
}
