/*
 * Holds the string constant that keys the rooms-and-rates entry point.
 */
package etg.extranet.rooms.and.rates.models

object RoomsAndRatesNavigation {
    const val ROOMS_AND_HOTELS_ENTRY_POINT = "rooms_and_hotels_entry_point"
}
