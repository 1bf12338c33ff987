/*
 * Shows a full-screen, centred placeholder with an image, a title, a subtitle and a tappable link.
 * The link's label and target both come from the passed AvailabilityCustomization, and tapping it
 * opens that URI through openInBrowser.
 */
package etg.extranet.hotel.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.hotel.R
import etg.extranet.uikit.browser.openInBrowser
import etg.extranet.uikit.component.LinkText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
internal fun EmptyScreen(
    customization: AvailabilityCustomization,
) {
    // The context is read here during composition because the onClick lambda below runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Children are centred both ways on a gray background, and systemBarsPadding keeps them clear
    // of the status and navigation bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtranetColor.slightlyGrayAviaB2B)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty contentDescription marks the image as decorative for accessibility services,
        // and the 20.dp bottom padding separates it from the title.
        Image(
            painter = painterResource(R.drawable.ic_empty_hotels),
            contentDescription = "",
            modifier = Modifier.padding(bottom = 20.dp)
        )
        Text(
            text = stringResource(R.string.empty_hotels_title),
            modifier = Modifier.padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 10.dp
            ),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.title2Medium,
        )
        // Uses the same 20.dp side and 10.dp bottom padding as the title and differs only in its
        // string and text style.
        Text(
            text = stringResource(R.string.empty_hotels_subtitle),
            modifier = Modifier.padding(
                start = 20.dp,
                end = 20.dp,
                bottom = 10.dp
            ),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.body2,
        )
        // The label resource and the opened URI both come from customization.availabilityLink,
        // with true passed as the second argument of openInBrowser.
        LinkText(
            modifier = Modifier.padding(horizontal = 20.dp),
            text = stringResource(customization.availabilityLink.titleResId),
            style = ExtranetTheme.typography.title2Bold,
            textAlign = TextAlign.Center,
            onClick = { context.openInBrowser(customization.availabilityLink.uri, true) }
        )
    }
}
