/*
 * Builds a one-line room summary for Compose UI from localized room count, guest count and area,
 * joined by bullets; it reads string resources, so it must run during composition.
 */
package etg.extranet.guru.ui.helper

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import etg.extranet.guru.R
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.user.model.UserAreaSize

@Composable
internal fun guruRoomDescriptionGetter(room: GuruRoomsRenderModel): String {
    val roomItemDescriptionStr =
        buildString {
            // The count is passed twice, once to choose the plural form and once as the format
            // argument, so 2 rooms takes the plural form and prints 2.
            append(
                pluralStringResource(
                    R.plurals.guru_room_count,
                    room.roomCount,
                    room.roomCount,
                ),
            )
            append(" • ")
            append(
                pluralStringResource(
                    R.plurals.guru_guest_count,
                    room.roomGuests,
                    room.roomGuests,
                ),
            )
            append(" • ")
            // The area's unit picks the format string, and its value goes in unconverted.
            when (val roomArea = room.roomArea) {
                is UserAreaSize.SquareMeters ->
                    append(stringResource(R.string.guru_room_area_size, roomArea.value))

                is UserAreaSize.SquareFeet ->
                    append(stringResource(R.string.guru_room_area_size_imperial, roomArea.value))
            }
        }
    return roomItemDescriptionStr
}
