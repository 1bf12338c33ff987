/*
 * Shows a centered placeholder for an empty rates list: an illustration, a message, and a button
 * that calls addRoom when clicked.
 */
package etg.extranet.rooms.and.rates.ui.rates

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text

import etg.extranet.rooms.and.hotels.R
import etg.extranet.rooms.and.rates.ui.Button
import etg.extranet.uikit.theme.ExtranetTheme

/**
 * The caller's modifier is applied to the message and the button, each with its own padding,
 * rather than to the outer Column.
 */
@Composable
fun EmptyRateBlock(
    modifier: Modifier,
    addRoom: () -> Unit
) {
    // Fills the available space and centers its children on both axes.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_empty_rooms_and_rates),
            contentDescription = ""
        )
        // Centered alignment keeps a wrapped message balanced under the image.
        Text(
            text = stringResource(R.string.no_rates_in_list),
            modifier = modifier.padding(vertical = 25.dp, horizontal = 10.dp),
            textAlign = TextAlign.Center,
            style = ExtranetTheme.typography.title2Medium
        )
        // The lambda defers addRoom until the button is tapped.
        Button(
            modifier = modifier.padding(horizontal = 15.dp),
            text = stringResource(id = R.string.create_new_rates),
            onClick = { addRoom() }
        )
    }
}
