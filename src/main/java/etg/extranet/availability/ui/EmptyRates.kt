/*
 * Shows a white rounded card for the empty-rates case, with two description texts from string
 * resources and then a link whose title and target both come from the injected
 * AvailabilityCustomization. Tapping the link opens its uri through openInBrowser, using the
 * Context read during composition, and the preview composable renders the card with its injected
 * defaults.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.module.AvailabilityCustomization
import etg.extranet.uikit.browser.openInBrowser
import etg.extranet.uikit.component.LinkText
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme
import org.koin.compose.koinInject

/**
 * Callers may pass a customization directly; otherwise Koin resolves it, which needs an
 * AvailabilityCustomization definition to be registered.
 */
@Composable
internal fun EmptyTariffs(
    modifier: Modifier = Modifier,
    customization: AvailabilityCustomization = koinInject()
) {
    // The Context is read here because composition locals are readable only in composable scope,
    // not inside the click lambda.
    val context = LocalContext.current

    Column(
        modifier = modifier
            .background(color = ExtranetColor.white, shape = RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.extranet_availability_empty_rates_description),
            modifier = Modifier.padding(15.dp),
            textAlign = TextAlign.Start,
            style = ExtranetTheme.typography.titleRegular,
        )
        Text(
            text = stringResource(R.string.extranet_availability_create_rate_description),
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp),
            textAlign = TextAlign.Start,
            style = ExtranetTheme.typography.titleRegular,
        )
        LinkText(
            Modifier.padding(start = 3.dp, top = 0.dp, end = 5.dp, bottom = 5.dp),
            stringResource(customization.availabilityLink.titleResId),
            ExtranetTheme.typography.title2Bold,
        ) {
            context.openInBrowser(customization.availabilityLink.uri, true)
        }
    }
}

@Composable
fun EmptyTariffsPreview() {
    // Relies on the default Koin-injected customization, so Koin must be running for the preview
    // to compose.
    EmptyTariffs()
}
