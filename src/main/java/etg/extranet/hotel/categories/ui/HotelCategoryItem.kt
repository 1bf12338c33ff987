/*
 * Draws one tappable hotel room category row, with the category title capitalised and clipped to
 * two lines. A tap sends the nav controller to CalendarScreen with the hotel and room ids. Callers
 * can choose the row's background shape and whether a divider line is drawn underneath.
 */
package etg.extranet.hotel.categories.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import etg.extranet.calendar.model.CalendarParameters
import etg.extranet.calendar.module.CalendarScreen
import etg.extranet.core.presentation.navigation.ComponentNavController
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun HotelCategoryItem(
    title: String,
    hotelId: Int,
    roomId: Int,
    shape: Shape = RoundedCornerShape(0.dp),
    showDivider: Boolean = true,
    controller: ComponentNavController
) {
    // Only the first character is upper-cased and the rest is kept, so "deluxe double" becomes
    // "Deluxe double". An empty title stays empty.
    val capitalizedCategoryName =
        title.replaceFirstChar { char -> char.uppercase() }

    Column(
        Modifier
            .fillMaxWidth()
            .background(ExtranetColor.white, shape = shape)
            .clickable {
                // CalendarParameters carries only the two ids, so the calendar identifies the room
                // by hotelId and roomId, never by title.
                controller.navigateTo(CalendarScreen::class, CalendarParameters(hotelId, roomId)) {
                    // Asks the navigator to pop back to the "calendar" entry, including that
                    // entry, before pushing the new one, so repeated taps do not pile up calendar
                    // screens.
                    popUpTo("calendar") { inclusive = true }
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(15.dp),
            text = capitalizedCategoryName,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = ExtranetTheme.typography.body2,
        )
        if (showDivider) {
            // The 15.dp start padding matches the text padding, so the line begins under the text
            // rather than at the row's edge.
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .padding(start = 15.dp)
                    .fillMaxWidth(),
                color = ExtranetColor.slightlyGrayAviaB2B,
            )
        }
    }
}
