/*
 * Shows one sale restriction as a tappable white card with a read-only labelled field and an
 * optional note. InfoRestriction gets the label, value text and colour from getRestrictionInfo,
 * which formats hours through formatRestrictionTime. Taps go to onEditClick, since the field
 * itself accepts no edits.
 */
package etg.extranet.availability.ui.restrictions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import etg.extranet.availability.R
import etg.extranet.availability.model.SaleRestriction
import etg.extranet.uikit.component.ExtranetLabelTextField
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
internal fun InfoRestriction(
    title: String,
    description: String,
    label: String,
    saleRestriction: SaleRestriction,
    onEditClick: () -> Unit
) {
    // The label is passed through unchanged in every branch; only the value text and colour depend
    // on the variant.
    val (labelText, valueText, textColor) = getRestrictionInfo(label, saleRestriction)


    // Modifier order matters: the padding before clip acts as an outer margin, the clip shapes
    // both the click ripple and the background, and the last padding spaces the content inside.
    Column(
        modifier = Modifier
            .padding(top = 15.dp)
            .clip(RoundedCornerShape(15.dp))
            .clickable { onEditClick() }
            .background(color = ExtranetColor.white)
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TitleAndDescription(title, description)

        // The field is disabled and its change handler does nothing, so it only displays
        // valueText.
        ExtranetLabelTextField(
            modifier = Modifier.padding(top = 15.dp),
            value = valueText,
            textColor = textColor,
            label = labelText,
            enabled = false,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            onValueChange = {
            }
        )

        // A local restriction of zero hours gets a red warning and a global one gets a gray note;
        // the other variants show no note.
        if (saleRestriction is SaleRestriction.LocalRestriction && saleRestriction.localHours == 0) {
            Text(
                modifier = Modifier.padding(top = 15.dp),
                text = stringResource(R.string.extranet_restrictions_min_and_max_zero),
                color = ExtranetColor.commonRed,
                style = ExtranetTheme.typography.notes
            )
        } else if (saleRestriction is SaleRestriction.GlobalRestriction) {
            // Показываем сообщение для глобальной настройки
            Text(
                modifier = Modifier.padding(top = 15.dp),
                text = stringResource(R.string.extranet_restrictions_from_tariffs),
                color = ExtranetColor.gray,
                style = ExtranetTheme.typography.notes
            )
        }
    }
}

/**
 * It is composable because one branch reads a string resource; only a local value is drawn in
 * black.
 */
@Composable
private fun getRestrictionInfo(label: String, saleRestriction: SaleRestriction): Triple<String, String, Color> {
    return when (saleRestriction) {
        is SaleRestriction.GlobalRestriction -> Triple(label, formatRestrictionTime(saleRestriction.globalHours), ExtranetColor.gray)
        is SaleRestriction.LocalRestriction -> Triple(label, formatRestrictionTime(saleRestriction.localHours), ExtranetColor.black)
        is SaleRestriction.NoRestriction -> Triple(label, "", ExtranetColor.gray)
        is SaleRestriction.DifferentRestrictions -> Triple(label, stringResource(R.string.extranet_restrictions_different_values), ExtranetColor.gray)
    }
}

/**
 * Splits hours into whole days and leftover hours. For example, 50 gives 2 days and 2 hours, so
 * both plural strings are joined with a space, while 24 yields only the days text.
 */
@Composable
fun formatRestrictionTime(hours: Int): String {
    // Zero would otherwise leave both parts empty, so it is rendered explicitly with the hours
    // plural.
    if (hours == 0) {
        return pluralStringResource(id = R.plurals.extranet_restrictions_hours, 0, 0)
    }

    val days = hours / HOUR_IN_DAY
    val remainingHours = hours % HOUR_IN_DAY

    val daysText = if (days > 0) pluralStringResource(
        id = R.plurals.extranet_restrictions_days, count = days, days
    ) else ""
    val hoursText =
        if (remainingHours > 0) pluralStringResource(
            id = R.plurals.extranet_restrictions_hours,
            count = remainingHours,
            remainingHours
        ) else ""

    // Empty parts are dropped so no stray space appears; a negative input leaves both parts empty
    // and returns an empty string.
    val parts = listOf(daysText, hoursText).filter { it.isNotEmpty() }

    return parts.joinToString(" ")
}

internal const val HOUR_IN_DAY = 24
