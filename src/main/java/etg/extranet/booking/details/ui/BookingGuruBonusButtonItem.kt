/*
 * Renders a full-width primary button with 10 dp vertical padding and a label from a string
 * resource, inside a lazy list item. Tapping it calls hideGuruBenefitsBottomSheet with no
 * arguments.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.booking.details.R
import etg.extranet.uikit.component.PrimaryButton

@Composable
internal fun LazyItemScope.BookingGuruBonusButtonItem(hideGuruBenefitsBottomSheet:()->Unit) {
    PrimaryButton(
        Modifier.padding(vertical = 10.dp).fillMaxWidth(),
        text = stringResource(R.string.booking_guru_bonus_button),
        onClick = { hideGuruBenefitsBottomSheet() }
    )
}
