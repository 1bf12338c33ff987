/*
 * Shows a full-screen placeholder for when there are no categories: an illustration, a title and a
 * subtitle from fixed resources, then a tappable link whose label and target come from the passed
 * AvailabilityCustomization. Everything sits in one column, centred both ways. The only
 * interaction is the link, which opens its URI through the Context captured during composition.
 */
package etg.extranet.hotel.categories.ui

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
fun EmptyCategoriesScreen(customization: AvailabilityCustomization) {
    // The Context is read here in composable scope because the onClick lambda below runs outside
    // composition, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // The background is applied before systemBarsPadding, so the grey also fills behind the status
    // and navigation bars while the content stays inset from them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtranetColor.slightlyGrayAviaB2B)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier.padding(bottom = 20.dp),
            painter = painterResource(id = R.drawable.ic_empty_categories),
            contentDescription = ""
        )
        Text(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 10.dp),
            text = stringResource(id = R.string.empty_categories_title),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.title2Medium
        )
        Text(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 10.dp),
            text = stringResource(id = R.string.empty_categories_subtitle),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.body2
        )
        // The label is resolved from the customization's resource id and the URI from the same
        // link object, so both stay paired to one configured destination.
        LinkText(
            modifier = Modifier.padding(horizontal = 20.dp),
            text = stringResource(customization.availabilityLink.titleResId),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.title2Bold,
            onClick = {
                context.openInBrowser(customization.availabilityLink.uri, true)
            }
        )
    }
}
