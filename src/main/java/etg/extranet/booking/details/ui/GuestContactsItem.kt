/*
 * Draws the guest contacts card of the booking details screen. GuestContactsItem reads the
 * GuestContacts flags to decide which rows appear and hands each row to the private ContactRow,
 * which draws the icon, the title, an optional unread badge and a trailing arrow. Clicks go
 * straight to the callbacks the caller passes, and no state is kept here.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.booking.details.R
import etg.extranet.uikit.component.NotificationBadge
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * Card with a row for each available way to reach the guest; the chat row carries the count of
 * unread chat notifications.
 */
@Composable
internal fun GuestContactsItem(
    guestContacts: GuestContacts,
    notificationCount: Long,
    onPhoneClick: () -> Unit,
    onChatClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ExtranetColor.white, RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (guestContacts.callAvailable) {
            // The phone row passes 0 as its count, so it never shows a badge.
            ContactRow(R.drawable.ic_phone, R.string.call_guest, 0, onPhoneClick)
        }
        // With both rows shown, a divider separates them.
        if (guestContacts.allContactsAvailable) {
            Divider()
        }
        if (guestContacts.chatAvailable) {
            // The chat row carries the caller's notification count; a count of 0 or less shows no
            // badge.
            ContactRow(R.drawable.ic_message, R.string.chat_guest, notificationCount, onChatClick)
        }
    }
}

/**
 * Full-width row that takes icon and title as resource ids. Clickable comes before padding, so the
 * padded area around the content also takes the click.
 */
@Composable
private fun ContactRow(icon: Int, title: Int, notificationCount: Long, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 15.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative: a null contentDescription keeps it out of accessibility, and the
        // title text names the row.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            tint = ExtranetTheme.colorScheme.brandColor
        )
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = stringResource(id = title),
            style = ExtranetTheme.typography.body2
        )
        // The weighted spacer takes all leftover width, pushing the badge and the arrow to the
        // row's end.
        Spacer(modifier = Modifier.weight(1f))
        if (notificationCount > 0) {
            // NotificationBadge takes an Int, so the Long count is narrowed here.
            NotificationBadge(count = notificationCount.toInt())
        }
        Icon(
            imageVector = Icons.Outlined.KeyboardArrowRight,
            contentDescription = null,
            tint = ExtranetColor.lightGray
        )
    }
}
