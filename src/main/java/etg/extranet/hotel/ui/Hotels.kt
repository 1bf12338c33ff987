/*
 * Shows a set of hotels as a scrolling list inside a full-screen white column, with one row per
 * hotel. Tapping a row passes that hotel's name, id, guru flag and whether it is the only hotel in
 * the set to the caller's callback.
 */
package etg.extranet.hotel.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import etg.extranet.network.auth.model.Hotel
import etg.extranet.uikit.theme.ExtranetColor

@Composable
internal fun Hotels(
    hotels: Set<Hotel>,
    onHotelClick: (hotelName: String, hotelId: Int, hotelSingle: Boolean, hotelGuru: Boolean) -> Unit,
) {
    // The list state is remembered across recompositions, so the scroll position survives when the
    // hotel set changes.
    val state = rememberLazyListState()
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(ExtranetColor.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LazyColumn(
            state = state,
        ) {
            // Each hotel becomes its own item, in the set's iteration order. No keys are given, so
            // items are matched by position.
            hotels.forEach {
                item {
                    // The image is the first photo's URL, or null when there are no photos. The
                    // address reads "address, region". The third callback argument is true only
                    // when the set holds exactly one hotel.
                    HotelItem(
                        imageUrl = if (it.photos.isNotEmpty()) it.photos.first().url else null,
                        hotelName = it.hotelName,
                        hotelAddress = "${it.address}, ${it.regionName}",
                        showGuruImage = it.isGuruEnabled,
                        onHotelClick = {
                            onHotelClick(it.hotelName, it.id, hotels.size == 1, it.isGuruEnabled)
                        },
                    )
                }
            }
        }
    }
}
