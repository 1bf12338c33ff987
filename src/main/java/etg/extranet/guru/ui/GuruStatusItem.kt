/*
 * Lazy-list item that shows whether Guru is connected for the hotel held in a State.
 * GuruSettingsHotel builds that State from a plain value and renders the item in place.
 */
package etg.extranet.guru.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import etg.extranet.hotel.module.navigation.HotelNavigationInfo

internal class GuruStatusItem(
    private val hotelInfo: State<HotelNavigationInfo?>,
) : GuruLazyItem {
    @Composable
    override fun invoke(item: LazyItemScope) {
        val modifier = Modifier.padding(top = 10.dp, start = 0.dp, end = 0.dp, bottom = 15.dp)
        // A null hotel counts as not connected, because the check only passes when the value is
        // exactly true.
        GuruStatus(modifier = modifier, connected = hotelInfo.value?.isGuruEnabled == true)
    }
}

/**
 * Guru status of the hotel whose settings are shown, as the item above renders it.
 */
@Composable
fun LazyItemScope.GuruSettingsHotel(hotelInfo: HotelNavigationInfo?) {
    // rememberUpdatedState keeps one State across recompositions and updates its value each time,
    // so the item always reads the latest hotel.
    GuruStatusItem(rememberUpdatedState(hotelInfo)).invoke(this)
}
