/*
 * Renders a compact booking summary as one row: a text column with a header line, a localized
 * guest count and the main guest, then a circular arrow icon that calls the caller's toStartChat
 * callback when tapped. Parameters flow straight into localized strings and nothing is remembered
 * between recompositions, so the card redraws only from the arguments it receives. A sample call
 * at the end renders the card with fixed values.
 */
package etg.extranet.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.chat.R as ChatR
import etg.extranet.uikit.R
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * The caller formats bookingIdAndCreatedAt ahead of time; bookingId is used only when hotelName is
 * null.
 */
@Composable
fun BookingCardShort(
    bookingId: Int,
    modifier: Modifier = Modifier,
    bookingIdAndCreatedAt: String,
    hotelName: String? = null,
    adultsCount: Int,
    childrenCount: Int,
    mainGuest: String,
    toStartChat: () -> Unit,
) {

    // Background is applied before padding, so the blue fill also covers the 10 dp inset around
    // the content.
    Row(
        modifier = modifier
            .background(color = ExtranetColor.transparentBlue)
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1f gives the text column all width left over after the arrow column is measured,
        // so the arrow stays at the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            // With a hotel name the booking id is left out of the header line
            val bookingIdCreatedAt = if (hotelName != null) {
                "$hotelName, $bookingIdAndCreatedAt"
            } else {
                "$bookingIdAndCreatedAt • ${stringResource(id = R.string.extranet_id_title, bookingId.toString())}"
            }
            Text(
                text = bookingIdCreatedAt,
                color = ExtranetColor.gray,
                style = ExtranetTheme.typography.notes
            )
            // Each count picks its plural form and is also passed as the format argument; with
            // adults 2 and children 3 the line is the adults phrase, a space, the "and" string, a
            // space and the children phrase, while with children 0 only the adults phrase appears.
            val guests = buildString {
                append(
                    pluralStringResource(
                        ChatR.plurals.extranet_chat_adults_count,
                        adultsCount,
                        adultsCount
                    )
                )
                if (childrenCount != 0) {
                    append(" ")
                    append(
                        stringResource(ChatR.string.extranet_chat_and)
                    )
                    append(" ")
                    append(
                        pluralStringResource(
                            ChatR.plurals.extranet_chat_children_count,
                            childrenCount,
                            childrenCount
                        )
                    )
                }
            }
            Text(
                text = guests,
                modifier = Modifier.padding(bottom = 5.dp),
                style = ExtranetTheme.typography.body2Bold
            )
            // mainGuest is inserted as the single format argument of the resource string.
            Text(
                text = stringResource(ChatR.string.extranet_chat_main_guest, mainGuest),
                modifier = Modifier.padding(bottom = 5.dp),
                style = ExtranetTheme.typography.body2
            )
        }
        // The row aligns children to the top, but this column is centered vertically against the
        // row's full height.
        Column(
            modifier = Modifier
                .align(alignment = Alignment.CenterVertically)
                .padding(start = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The clip comes before clickable, so the press indication is drawn inside a circle.
            Image(
                painter = painterResource(id = ChatR.drawable.ic_arrow_up),
                contentDescription = "",
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { toStartChat() }
            )
        }
    }
}

/**
 * hotelName is set here, so the header takes the hotel-name branch, and children 3 takes the "and"
 * branch.
 */
@Composable
fun BookingCardShortPreview() {
    BookingCardShort(
        bookingId = 321312,
        bookingIdAndCreatedAt = "№1 от 15.11.2023",
        hotelName = "Hotel name",
        adultsCount = 2,
        childrenCount = 3,
        mainGuest = "Main guest",
        toStartChat = {},
    )
}
