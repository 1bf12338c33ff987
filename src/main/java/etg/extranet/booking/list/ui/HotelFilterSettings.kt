package etg.extranet.booking.list.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import etg.extranet.booking.list.R
import etg.extranet.booking.list.entity.FilterSettings
import etg.extranet.network.booking.model.Hotel
import etg.extranet.uikit.component.sheet.SelectItemList

@Composable
internal fun HotelFilterSettings(
    settings: FilterSettings.Hotels,
    onHotelsListChanged: (hotel: Hotel?) -> Unit,
) {
    // Remembered without a key, so settings.selected is read only on first composition; later
    // settings never reset the pending choice.
    val selected = remember {
        mutableStateOf(value = settings.selected)
    }
    // The pick stays local until apply. Discard reports null rather than the earlier selection,
    // and apply may also report null when nothing was selected.
    SelectItemList(
        title = R.string.hotels_objects,
        list = settings.all,
        apply = R.string.apply_filter_settings,
        discard = R.string.discard_filter_settings,
        header = { },
        itemContent = { HotelItem(hotel = it) },
        isSelected = { hotel -> hotel == selected.value },
        onSelectedChanged = { hotel -> selected.value = hotel },
        onApply = { onHotelsListChanged(selected.value) },
        onDiscard = { onHotelsListChanged(null) },
    )
}

@Preview
@Composable
fun HotelFilterSettingsPreview() {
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
