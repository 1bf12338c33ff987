/*
 * Shows a gray title built by inserting the numeric id into the extranet_id_title string resource,
 * styled with the theme's reqular12 typography.
 */
package etg.extranet.uikit.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun IdTitleText(modifier: Modifier = Modifier, id: Int = 0) {
    // Because id defaults to 0, a caller that omits it still gets a title, formatted with 0.
    Text(
        text = stringResource(id = R.string.extranet_id_title, id.toString()),
        modifier = modifier,
        color = ExtranetColor.gray,
        style = ExtranetTheme.typography.reqular12,
    )
}
