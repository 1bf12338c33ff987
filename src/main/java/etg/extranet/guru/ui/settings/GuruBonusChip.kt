/*
 * Draws a rounded, bordered assist chip for one bonus option, styled by the model's chosen and
 * enabled flags. A chosen chip gets a blue border and a blue leading icon. An unchosen chip gets a
 * light gray border and a black icon. The label text stays black in both cases. A tap calls the
 * caller's onChipClick, which is wired through both the chip's own onClick and an extra clickable
 * modifier.
 */
package etg.extranet.guru.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import etg.extranet.guru.models.settings.GuruChipRenderModel
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
fun GuruBonusChip(
    bonusChip: GuruChipRenderModel,
    onChipClick: () -> Unit
) {
    // This color is used only for the one-dp border.
    val stateColor =
        if (bonusChip.isChosen) ExtranetColor.blue else ExtranetColor.lightGray
    // Despite its name, this color tints only the leading icon, never the label.
    val textColor =
        if (bonusChip.isChosen) ExtranetColor.blue else ExtranetColor.black
    // Remembered so the same source survives recompositions; it is passed to clickable with a null
    // indication, so the outer click layer shows no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // isEnabled goes to both the chip and the clickable modifier, so a disabled chip fires
    // onChipClick from neither path. The icon slot renders nothing when the model's icon is null.
    AssistChip(
        colors = AssistChipDefaults.assistChipColors(
            containerColor = ExtranetColor.white,
            labelColor = ExtranetColor.black,
        ),
        border = BorderStroke(
            width = 1.dp,
            color = stateColor
        ),
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = bonusChip.isEnabled,
            onClick = onChipClick
        ),
        shape = RoundedCornerShape(20.dp),
        enabled = bonusChip.isEnabled,
        label = {
            Text(
                text = stringResource(bonusChip.title),
                style = ExtranetTheme.typography.body1.copy(color = ExtranetColor.black)
            )
        },
        onClick = onChipClick,
        leadingIcon = {
            bonusChip.icon?.let { icon ->
                Icon(
                    modifier = Modifier
                        .padding(
                            vertical = 10.dp
                        )
                        .size(20.dp),
                    painter = painterResource(icon),
                    tint = textColor,
                    contentDescription = null
                )
            }
        }
    )
}
