/*
 * Renders one activated level as a rounded white card with a header, a divider, a bonus title and
 * description, and then the level's bonuses as wrapping chips. A tap on the card, on the header or
 * on any chip reports the same level through onLevelClick.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.guru.R
import etg.extranet.guru.models.settings.GuruActivatedLevel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun GuruLevelSettingCard(
    modifier: Modifier = Modifier,
    level: GuruActivatedLevel,
    onLevelClick: (GuruActivatedLevel) -> Unit,
) {
    // This starts from a fresh Modifier rather than from the caller's modifier. The children
    // therefore get only this 15dp horizontal inset, while the divider still spans the full width.
    val paddingModifier = Modifier.padding(horizontal = 15.dp)
    // The order matters here. The first vertical padding is outer spacing outside the clip. The
    // clip comes before clickable so the ripple follows the 15dp corners. The last padding is
    // inner spacing inside the white background.
    val cardModifier = modifier
        .fillMaxWidth()
        .padding(vertical = 10.dp)
        .clip(RoundedCornerShape(15.dp))
        .clickable { onLevelClick(level) }
        .background(ExtranetColor.white)
        .padding(vertical = 10.dp)

    Box(modifier = cardModifier) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // A null discount is passed to the header as 0.
            GuruLevelHeader(
                modifier = paddingModifier,
                titleRes = level.guruLevel,
                textRes = level.descriptionRes,
                discount = level.discount ?: 0,
                isGuru = level.mustBeSavedInGuru,
                isDiscounted = level.isLocked,
            ) {
                onLevelClick(level)
            }

            Divider(modifier = Modifier.padding(vertical = 10.dp))

            Text(
                text = stringResource(R.string.guru_setting_bonus_title),
                modifier = paddingModifier,
                style = ExtranetTheme.typography.body2Medium,
            )

            Text(
                text = stringResource(R.string.guru_setting_bonus_description),
                modifier = paddingModifier.padding(bottom = 10.dp),
                style = ExtranetTheme.typography.reqular14,
                color = ExtranetColor.gray,
            )

            FlowRow(
                modifier = paddingModifier,
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                // An empty bonus list leaves the row empty. Each chip's tap reports the whole
                // level, not the chip itself.
                level.bonuses.forEach { bonusChip ->
                    GuruBonusChip(bonusChip) { onLevelClick(level) }
                }
            }
        }
    }
}
