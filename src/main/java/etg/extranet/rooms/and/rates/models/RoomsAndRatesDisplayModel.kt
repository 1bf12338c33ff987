/*
 * Bundles a hotel's name, id, single-in-list flag, tabs, rooms and rates into one display model.
 */
package etg.extranet.rooms.and.rates.models

data class RoomsAndRatesDisplayModel(
    val hotelName: String,
    val hotelId: Int,
    val isHotelSingleInList: Boolean,
    val tabs: List<TabDisplayModel>,
    val rooms: List<RoomDisplayModel>,
    val rates: List<RateDisplayModel>,
)
