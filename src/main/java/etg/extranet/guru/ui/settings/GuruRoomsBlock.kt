/*
 * Draws the discounts section of the settings screen in the caller's column: a title, two
 * description texts with a tappable read-more link between them, and a full-width add-apartment
 * button. Data and actions come from the caller. The room list only chooses which button variant
 * appears. The link hands the current Android Context to openAgreementUrl, and the button is wired
 * to openAddRoomBottomSheet.
 */
package etg.extranet.guru.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import etg.extranet.guru.R
import etg.extranet.guru.models.settings.GuruRoomsRenderModel
import etg.extranet.uikit.component.SecondaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun ColumnScope.GuruRoomsBlock(
    list: List<GuruRoomsRenderModel>?,
    openAddRoomBottomSheet: () -> Unit,
    openAgreementUrl: (Context) -> Unit,
) {
    // The context is read during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Text(
        text = stringResource(id = R.string.guru_setting_discounts_title),
        modifier = Modifier.padding(vertical = 15.dp),
        style = ExtranetTheme.typography.title2Bold,
    )
    Text(
        text = stringResource(id = R.string.guru_setting_discounts_description),
        style = ExtranetTheme.typography.body2,
    )
    // The whole text is one unannotated span and the click offset is ignored, so a tap anywhere on
    // it opens the agreement.
    ClickableText(
        text = AnnotatedString(text = stringResource(id = R.string.guru_setting_discounts_read_more)),
        style = ExtranetTheme.typography.body2.copy(
            color = ExtranetColor.blue
        ),
        onClick = { openAgreementUrl.invoke(context) },
    )

    Text(
        text = stringResource(id = R.string.guru_setting_discounts_description_2),
        modifier = Modifier.padding(top = 5.dp),
        style = ExtranetTheme.typography.body2,
    )

    // Only a non-null empty list selects the disabled variant. For example, emptyList() gives the
    // disabled button, while null or a list of one room both give the enabled button with the plus
    // icon.
    if (list?.isEmpty() == true) {
        // This variant has its own text, no icon, and enabled set to false, yet it keeps the same
        // onClick.
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.CenterHorizontally)
                .padding(vertical = 15.dp),
            enabled = false,
            text = stringResource(id = R.string.guru_setting_add_appartment_disabled),
            onClick = openAddRoomBottomSheet,
        )
    } else {
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.CenterHorizontally)
                .padding(vertical = 15.dp),
            text = stringResource(id = R.string.guru_setting_add_appartment_to_guru),
            painter = painterResource(id = R.drawable.ic_plus),
            iconTintColor = ExtranetColor.blue,
            onClick = openAddRoomBottomSheet,
        )
    }
}
