/*
 * Wraps PrimaryButton as a button with a plus icon tinted white, so callers supply only the
 * modifier, text and click handler while the icon and its color stay the same at every use.
 */
package etg.extranet.rooms.and.rates.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import etg.extranet.rooms.and.hotels.R
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor

@Composable
internal fun Button(modifier: Modifier, text: String, onClick: () -> Unit) {
    PrimaryButton(
        modifier = modifier,
        text = text,
        painter = painterResource(R.drawable.ic_plus),
        iconTintColor = ExtranetColor.white,
        onClick = onClick,
    )
}
