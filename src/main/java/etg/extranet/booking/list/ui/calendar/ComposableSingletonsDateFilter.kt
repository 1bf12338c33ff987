package etg.extranet.booking.list.ui.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import etg.extranet.booking.list.R
import etg.extranet.uikit.theme.ExtranetTheme

// Content of the text button that discards the filter settings
internal val discardFilterButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.discard_filter_settings),
        color = ExtranetTheme.colorScheme.blueBrand,
        style = ExtranetTheme.typography.body2,
    )
}
