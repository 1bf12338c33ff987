/*
 * Shows an availability error as a bold title and a plain description, both in red with 5 dp
 * padding below each.
 */
package etg.extranet.availability.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * There is no wrapping container, so both Text nodes go straight into the caller's layout, and the
 * caller's Column or Row decides how they are placed.
 */
@Composable
internal fun AvailabilityErrorComponent(
    title: String,
    description: String,
) {
    Text(
        text = title,
        modifier = Modifier.padding(bottom = 5.dp),
        color = ExtranetColor.commonRed,
        style = ExtranetTheme.typography.body2Bold
    )
    Text(
        text = description,
        modifier = Modifier.padding(bottom = 5.dp),
        color = ExtranetColor.commonRed,
        style = ExtranetTheme.typography.body1
    )
}
