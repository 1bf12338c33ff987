/*
 * Draws one Guru benefit from a GuruBenefitsDetails. Its icon, titleRes and descriptionRes are
 * resource ids, resolved here into a drawable and two strings during composition.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.model.GuruBenefitsDetails
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * One row of the Guru benefits sheet: the benefit's icon beside its title and description.
 */
@Composable
internal fun guruBenefitItem(benefit: GuruBenefitsDetails) {
    // Top alignment keeps the icon level with the title when the description wraps over several
    // lines.
    Row(
        modifier = Modifier.padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The icon is decorative and drawn at 24 dp, with no content description; the title beside
        // it carries the meaning.
        Image(
            painterResource(id = benefit.icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        // The bold title sits 2 dp above the grey description.
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = stringResource(benefit.titleRes),
                style = ExtranetTheme.typography.body2Bold
            )
            Text(
                text = stringResource(benefit.descriptionRes),
                color = ExtranetColor.gray,
                style = ExtranetTheme.typography.body2
            )
        }
    }
}
