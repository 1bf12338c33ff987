/*
 * Builds the top of the Guru benefits list: a bold title with the guest's level formatted into it,
 * then a body description, each with 10 dp bottom padding. The title composable is private, so in
 * this file only guruBenefitsHeader emits it, and both Text calls land in the caller's item.
 */
package etg.extranet.booking.details.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.booking.details.R
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
private fun LazyItemScope.BookingGuruBonusTitleItem(currentGuruLevel:Int) {
    // currentGuruLevel is the format argument of the title string, so a level of 3 puts 3 into the
    // title.
    Text(
        stringResource(R.string.booking_guru_bonus_title, currentGuruLevel),
        Modifier.padding(bottom = 10.dp),
        style = ExtranetTheme.typography.title3Bold,
    )
}

/**
 * Top of the Guru benefits sheet: the guest's level and what the hotel is asked to do about it.
 */
@Composable
internal fun LazyItemScope.guruBenefitsHeader(currentGuruLevel: Int) {
    BookingGuruBonusTitleItem(currentGuruLevel)
    Text(
        stringResource(R.string.booking_guru_bonus_description),
        Modifier.padding(bottom = 10.dp),
        style = ExtranetTheme.typography.body2,
    )
}
