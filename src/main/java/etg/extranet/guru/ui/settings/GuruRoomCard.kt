/*
 * Renders one room as a white rounded card with its name, a description line and, depending on the
 * room's availability reason, either a delete icon or a locked badge. The caller supplies the room
 * and a delete callback. The card keeps no state of its own and reports delete taps only through
 * that callback. HOTELIER rooms may get the delete icon, CHEAPEST and MOST_POPULAR rooms get the
 * badge, and any other reason gets neither.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.guru.R
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.guru.ui.helper.guruRoomDescriptionGetter
import etg.extranet.network.booking.model.GuruAvailabilityReason
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * hideDelete lets the caller suppress the delete icon even for HOTELIER rooms; onDeleteRoom
 * receives the same room instance that was passed in.
 */
@Composable
internal fun GuruRoomCard(
    modifier: Modifier = Modifier,
    room: GuruRoomsRenderModel,
    onDeleteRoom: (GuruRoomsRenderModel) -> Unit,
    hideDelete: Boolean
) {

    // Padding is applied both before and after the background: the outer 5dp vertical gap sits
    // outside the white card, and the inner 10dp is space inside it.
    Column(
        modifier = modifier
            .padding(vertical = 5.dp)
            .fillMaxWidth()
            .background(color = ExtranetColor.white, shape = RoundedCornerShape(10.dp))
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Read once and used by both the delete check and the badge check below.
        val roomCategoryType = room.roomCategoryType
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the name the remaining row width, so a long name wraps up to two
            // lines instead of pushing the delete icon off the row.
            Text(
                text = room.roomName,
                modifier = Modifier.weight(1f),
                maxLines = 2,
                style = ExtranetTheme.typography.titleBold
            )

            // A HOTELIER room with hideDelete false shows the icon; with hideDelete true, or for a
            // CHEAPEST room, no icon is drawn.
            if (roomCategoryType == GuruAvailabilityReason.HOTELIER && !hideDelete) {
                // The click lambda is remembered with room and onDeleteRoom as keys, so
                // recompositions reuse it until either of them changes.
                Icon(
                    painter = painterResource(R.drawable.ic_delete),
                    contentDescription = "Delete room",
                    modifier = Modifier.clickable(onClick = remember(room, onDeleteRoom) { { onDeleteRoom(room) } }),
                    tint = ExtranetColor.blue
                )
            }
        }
        // Bottom padding separates the description from the badge below it.
        Text(
            text = guruRoomDescriptionGetter(room),
            modifier = Modifier
                .padding(bottom = 10.dp),
            color = ExtranetColor.gray,
            style = ExtranetTheme.typography.reqular14
        )

        // This condition admits only the two values the when below matches, so its else branch is
        // not reached here.
        if (roomCategoryType == GuruAvailabilityReason.CHEAPEST ||
            roomCategoryType == GuruAvailabilityReason.MOST_POPULAR
        ) {
            Row(
                modifier = Modifier
                    .background(
                        color = ExtranetColor.guruGreen30,
                        shape = RoundedCornerShape(15.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge is a lock icon followed by a label chosen by the room's reason.
                Icon(
                    painter = painterResource(R.drawable.ic_lock_filled),
                    contentDescription = "Locked room",
                    tint = ExtranetColor.black
                )

                when (roomCategoryType) {
                    GuruAvailabilityReason.CHEAPEST -> {
                        Text(
                            text = stringResource(R.string.guru_room_cheapest),
                            style = ExtranetTheme.typography.body2
                        )
                    }

                    GuruAvailabilityReason.MOST_POPULAR -> {
                        Text(
                            text = stringResource(R.string.guru_room_most_popular),
                            style = ExtranetTheme.typography.body2
                        )
                    }

                    else -> Unit
                }
            }
        }
    }
}
