/*
 * Renders one posted reply as a rounded grey card with three parts: a header holding the creation
 * date and a coloured status, a more icon that opens a dropdown of the caller's menu actions, and
 * the reply text below. The dropdown's open state is kept locally and reset when the menu is
 * dismissed.
 */
package etg.extranet.reviews.ui.reply

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import etg.extranet.reviews.R
import etg.extranet.reviews.models.ReplyRenderModel
import etg.extranet.uikit.component.DropdownListMenu
import etg.extranet.uikit.component.MenuAction
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun ReplyText(reply: ReplyRenderModel, dropDownActions: List<MenuAction>) {
    // Open flag for the dropdown, kept across recompositions; the icon tap sets it and the menu's
    // dismiss callback clears it.
    var expanded by remember { mutableStateOf(false) }
    // Resolved outside remember because stringResource is composable and cannot run inside
    // remember's calculation lambda.
    val statusText = reply.statusResource?.let { resourceId -> stringResource(id = resourceId) }

    // Header line: "<created date>, <status>" with its own colour for each part
    val annotated = remember(reply) {
        // Rebuilt only when reply changes. With both fields it yields the grey date plus ", " and
        // then the status in statusColor. With no date only the status appears, and with neither
        // the header is empty.
        buildAnnotatedString {
            reply.createdDate?.let {
                withStyle(SpanStyle(color = ExtranetColor.gray)) {
                    append(it)
                    append(", ")
                }
            }
            // statusText is non-null exactly when statusResource is, so this check also covers it.
            reply.statusResource?.let {
                withStyle(SpanStyle(color = reply.statusColor)) {
                    append(statusText)
                }
            }
        }
    }

    // Shared so the background and the clip round the same corners.
    val shape = RoundedCornerShape(10.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ExtranetColor.slightlyGrayAviaB2B, shape)
            .clip(shape)
            .padding(all = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween keeps the header at the left edge and the menu icon at the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = annotated,
                style = ExtranetTheme.typography.reqular12
            )
            Box(contentAlignment = Alignment.TopStart) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_more),
                    contentDescription = null,
                    modifier = Modifier.clickable { expanded = true }
                )

                // The menu is composed only while open, so after dismissal it is removed until the
                // icon is tapped again.
                if (expanded) {
                    DropdownListMenu(
                        Modifier.wrapContentWidth(Alignment.End),
                        dropDownActions,
                        expanded,
                    ) { expanded = false }
                }
            }
        }

        Text(text = reply.replyText, style = ExtranetTheme.typography.body2)
    }
}
