/*
 * Draws the turn-off button as a lazy-list row, but only while the hotel navigation info says Guru
 * is enabled. GuruSwitchRow wraps the incoming info in rememberUpdatedState, builds an item around
 * that State and invokes it in the current item scope. The item reads the latest value on each
 * composition. Clicking the button hands control to confirmGuruExit on the view model.
 */
package etg.extranet.guru.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import etg.extranet.guru.viewmodel.GuruSettingsViewModel
import etg.extranet.hotel.module.navigation.HotelNavigationInfo
import etg.extranet.uikit.component.SecondaryButton

internal class GuruTurnOffButtonItem(
    private val hotelInfo: State<HotelNavigationInfo?>,
    private val viewModel: GuruSettingsViewModel
) : GuruLazyItem {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The button is only shown while Guru is enabled for the hotel
        val isVisible = hotelInfo.value?.isGuruEnabled ?: return
        // A null hotelInfo already returned on the line above and false returns here. In both
        // cases the row emits nothing.
        if (!isVisible) return
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // align(Center) on the child overrides the Box's TopStart content alignment. The
            // padding adds 15 dp above the button and 10 dp below it.
            SecondaryButton(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(start = 0.dp, top = 15.dp, end = 0.dp, bottom = 10.dp),
                text = stringResource(etg.extranet.guru.R.string.guru_setting_turn_off_guru),
                onClick = { viewModel.confirmGuruExit() }
            )
        }
    }
}

/**
 * Last row of the settings list: the turn-off button above, shown while the hotel is in Guru.
 */
@Composable
fun LazyItemScope.GuruSwitchRow(hotelInfo: HotelNavigationInfo?, viewModel: GuruSettingsViewModel) {
    // rememberUpdatedState keeps one State across recompositions and updates its value, so the
    // item always reads the newest hotelInfo.
    GuruTurnOffButtonItem(rememberUpdatedState(hotelInfo), viewModel).invoke(this)
}
