/*
 * Draws a white card with 10 dp rounded corners holding a fixed red bold heading from string
 * resources and, beneath it, the ranges text exactly as the caller passes it, so any formatting of
 * the ranges must happen before this call.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun DifferentErrorsForDifferentDates(
    modifier: Modifier = Modifier,
    ranges: String
) {
    // The caller's modifier comes before the background, so padding or size that callers set
    // applies outside the rounded white card.
    Column(
        modifier = modifier.background(color = ExtranetColor.white, shape = RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.extranet_room_unavailable_for_different_dates),
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
            color = ExtranetColor.commonRed,
            style = ExtranetTheme.typography.body2Bold,
        )
        // The heading has no top padding on this text below it, so the two texts sit 10 dp apart.
        Text(
            text = ranges,
            modifier = Modifier.padding(start = 15.dp, end = 15.dp, bottom = 10.dp),
            color = ExtranetColor.black,
            style = ExtranetTheme.typography.body1,
        )
    }
}
