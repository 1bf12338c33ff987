/*
 * Builds the no-show entry point of the booking details screen as two stateless composables that
 * only take callbacks. NoShowItem draws a tappable row and passes the tap to its caller.
 * NoShowActionSheet shows a title, an explanation with one bolded word, and a full-width button
 * that fires onRequestNoShow. Neither composable keeps state, so the caller decides when to show
 * the sheet and what a request does.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.booking.details.R
import etg.extranet.uikit.R as UiKitR
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Renders a row with a leading person icon, a label, and a trailing arrow; tapping anywhere on it
 * calls onNoShowClicked.
 */
@Composable
internal fun NoShowItem(
    onNoShowClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onNoShowClicked.invoke() }
            .background(ExtranetColor.white, RoundedCornerShape(10.dp))
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // The icon is decorative because the label next to it carries the meaning.
        Icon(
            painter = painterResource(id = UiKitR.drawable.ic_no_show_person),
            contentDescription = null,
            tint = ExtranetTheme.colorScheme.brandColor
        )

        Spacer(modifier = Modifier.width(15.dp))

        Text(
            text = stringResource(id = R.string.make_booking_no_show),
            style = ExtranetTheme.typography.body2
        )

        // A weighted spacer takes all the width left over, which pins the arrow to the row's right
        // edge whatever the label length.
        Spacer(modifier = Modifier.weight(1f))

        Icon(
            imageVector = Icons.Outlined.KeyboardArrowRight,
            contentDescription = null,
            tint = ExtranetColor.lightGray
        )
    }
}

@Composable
internal fun NoShowActionSheet(
    onRequestNoShow: () -> Unit,
) {
    // Spacing of 10.dp separates each child: title, subtitle, message and button.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {

        Text(text = stringResource(id = R.string.no_show), style = ExtranetTheme.typography.title3Bold)

        Text(
            text = stringResource(id = R.string.no_show_action_title), style = ExtranetTheme.typography.body2
        )

        // Joins three string resources into one styled text, with only the middle resource in
        // bold.
        val bodyText = buildAnnotatedString {
            append(stringResource(R.string.no_show_action_message_start))
            // The resources are appended as they are, so these explicit spaces keep words from
            // running together around the bold part.
            append(" ")

            val highlightedText = stringResource(R.string.action_active)
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(highlightedText)
            }

            append(" ")
            append(stringResource(R.string.no_show_action_message_end))
        }

        Text(text = bodyText, style = ExtranetTheme.typography.body2)

        // The button reuses the row's label, so the action reads the same in both places.
        PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(id = R.string.make_booking_no_show),
            onClick = onRequestNoShow)
    }
}
