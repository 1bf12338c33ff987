/*
 * Shows the empty state of a room list: a centred image, a message that no rooms exist and a
 * button to create one. Each button press calls the caller's addRoom. The passed modifier styles
 * the text and the button but not the outer column.
 */
package etg.extranet.rooms.and.rates.ui.rooms

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.ui.Button
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun EmptyRoomsBlock(
    modifier: Modifier,
    addRoom: () -> Unit
) {
    // The column ignores the caller's modifier and fills all the space its parent allows, so its
    // content sits centred both ways within that area.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(painter = painterResource(
            id = R.drawable.ic_empty_rooms_and_rates),
            contentDescription = ""
        )
        Text(
            text = stringResource(R.string.no_rooms_in_list),
            modifier = modifier.padding(horizontal = 10.dp, vertical = 25.dp),
            style = ExtranetTheme.typography.title2Medium,
            textAlign = TextAlign.Center,
        )
        Button(
            modifier = modifier.padding(horizontal = 15.dp),
            text = stringResource(R.string.create_new_room)
        ) {
            // The button only forwards the click, and whatever follows it happens inside addRoom.
            addRoom.invoke()
        }
    }
}
