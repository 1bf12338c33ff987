/*
 * Shows a one-time welcome bottom sheet for Guru, with an image, a title, a description and a
 * single button. The caller owns the SheetState and decides when the sheet is composed. Dismissing
 * by swipe, by tapping outside, or by pressing the button all go through the same onDismissRequest
 * callback, so the caller handles each exit in one place.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.guru.R
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun GuruFirstTimeBottomsheet(
    bottomSheetState: SheetState,
    onDismissRequest: () -> Unit
) {
    // ModalBottomSheet calls onDismissRequest when the user swipes the sheet down or taps the
    // scrim. The sheet only leaves the screen once the caller stops composing it or hides the
    // state.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = bottomSheetState,
        containerColor = ExtranetColor.white
    ) {
        // Here align comes from the ColumnScope that ModalBottomSheet gives its content, so the
        // column is centered horizontally inside the sheet.
        Column(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally)) {

            // ContentScale.Crop fills the full width and keeps the image's aspect ratio, so the
            // edges may be cut off on screens with a different shape.
            Image(
                painter = painterResource(id = R.drawable.ic_guru_first_time),
                contentDescription = "Guru Image",
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )

            Text(
                text = stringResource(R.string.guru_welcome_screen_title),
                modifier = Modifier
                    .padding(top = 15.dp)
                    .align(Alignment.CenterHorizontally),
                style = ExtranetTheme.typography.title4Bold
            )

            Text(
                text = stringResource(R.string.guru_welcome_screen_description),
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 30.dp)
                    .align(Alignment.CenterHorizontally),
                style = ExtranetTheme.typography.titleRegular
            )

            PrimaryButton(
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.guru_welcome_screen_button),
                containerColor = ExtranetColor.blue
            ) {
                // The button does not hide the sheet itself. It reuses the dismiss callback, so
                // pressing it has the same effect as swiping the sheet away.
                onDismissRequest()
            }
        }
    }
}
