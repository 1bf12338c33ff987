/*
 * Shows a sheet that lists the hotels from settings.all and lets the user pick one as a hotel
 * filter. Tapping a hotel only changes a pending choice held in remembered local state. The apply
 * button sends that pending choice to onHotelsListChanged, and the discard button sends null. The
 * preview fills the list with sample hotels and starts with the first one chosen.
 */
package etg.extranet.booking.list.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.network.booking.model.Hotel
import etg.extranet.uikit.component.sheet.SelectItemList
import etg.extranet.uikit.theme.ExtranetColor
import etg.extranet.uikit.theme.ExtranetTheme

@Composable
internal fun HotelFilterSettings(
    settings: FilterSettings.Hotels,
    onHotelsListChanged: (hotel: Hotel?) -> Unit,
) {
    // The pending choice starts as settings.selected and lasts for the life of this composition;
    // remember has no key, so a later settings value with a different selection does not reset it.
    val selected = remember {
        mutableStateOf(value = settings.selected)
    }
    SelectItemList(
        title = R.string.hotels_objects,
        items = settings.all,
        applyButtonText = R.string.apply_filter_settings,
        discardButtonText = R.string.discard_filter_settings,
        beforeItems = { },
        itemTitle = { _, hotel -> HotelItem(hotel = hotel) },
        isSelected = { hotel -> hotel == selected.value },
        onItemClicked = { hotel -> selected.value = hotel },
        onApplyClicked = { onHotelsListChanged(selected.value) },
        onDiscardClicked = { onHotelsListChanged(null) },
    )
}

/**
 * A hotel of the list: its name above its address.
 */
@Composable
private fun HotelItem(hotel: Hotel) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(text = hotel.name, style = ExtranetTheme.typography.body2)
        Text(text = hotel.address, color = ExtranetColor.gray, style = ExtranetTheme.typography.body1)
    }
}

@Preview
@Composable
fun HotelFilterSettingsPreview() {
    // Three copies of one sample hotel fill the list.
    val hotels = List(3) {
        Hotel("1 Sample Street, Sample City", 3, "Nichetak Hotel")
    }
    HotelFilterSettings(
        settings = FilterSettings.Hotels(
            selected = hotels.first(),
            all = hotels,
        ),
        onHotelsListChanged = { },
    )
}
