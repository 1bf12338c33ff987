/*
 * Draws a white rounded card describing one Guru level that is not yet enabled. It shows a gray
 * description, the level title, a green benefit line and a connect button. Clicking the button
 * hands the same GuruDisabledLevel back through onLevelButtonClick, so the caller decides what
 * connecting means.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.guru.R
import etg.extranet.guru.models.settings.GuruDisabledLevel
import etg.extranet.uikit.component.PrimaryButton
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun GuruDisabledLevelCard(
    guruLevel: GuruDisabledLevel,
    onLevelButtonClick: (GuruDisabledLevel) -> Unit
) {
    // Background comes before padding, so the white rounded fill also covers the 15dp inner
    // spacing.
    Column(modifier = Modifier
        .background(ExtranetColor.white, RoundedCornerShape(10.dp))
        .padding(15.dp)) {
        // The 180dp width makes longer description text wrap, so the card stays narrow whatever
        // the translation length.
        Text(
            text = stringResource(id = guruLevel.descriptionRes),
            modifier = Modifier
                .width(180.dp)
                .padding(bottom = 5.dp),
            color = ExtranetColor.gray,
            style = ExtranetTheme.typography.reqular14
        )
        // guruLevel.guruLevel is passed as the format argument that R.string.guru_level places
        // into its text.
        Text(
            text = stringResource(id = R.string.guru_level, guruLevel.guruLevel),
            modifier = Modifier
                .padding(bottom = 10.dp),
            style = ExtranetTheme.typography.title4Bold
        )

        Text(
            text = stringResource(id = guruLevel.benefitRes),
            modifier = Modifier
                .width(180.dp)
                .padding(bottom = 20.dp),
            color = ExtranetColor.lightGreen,
            style = ExtranetTheme.typography.reqular14
        )

        // The lambda captures this card's guruLevel, so several cards can share one handler and
        // still report which level was tapped.
        PrimaryButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(id = R.string.guru_setting_connect_level),
            containerColor = ExtranetColor.blue
        ) { onLevelButtonClick(guruLevel) }
    }
}
